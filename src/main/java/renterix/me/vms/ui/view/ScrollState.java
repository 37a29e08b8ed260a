package renterix.me.vms.ui.view;

/** Direction of the last scroll gesture of an ObservableScrollView. */
public enum ScrollState {
	STOP, UP, DOWN
}
