/*
 * Wraps the input connection that the keyboard uses so that its key events reach softKeyListener
 * first. A single-character delete sent as a text edit is rewritten into DEL key events, so the
 * listener also sees backspace on an empty field.
 */
package renterix.me.vms.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * EditText that reports the soft keyboard's delete key to a listener, also when the field is
 * empty (where the keyboard sends no key event of its own).
 */
public class DeleEditText extends EditText {
	private View.OnKeyListener softKeyListener;

	public DeleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSoftKeyListener(View.OnKeyListener listener) {
		this.softKeyListener = listener;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
			@Override
			public boolean sendKeyEvent(KeyEvent event) {
				// A listener that returns true consumes the key, so it never reaches the field.
				if (softKeyListener != null && softKeyListener.onKey(DeleEditText.this, event.getKeyCode(), event)) {
					return true;
				}
				return super.sendKeyEvent(event);
			}

			@Override
			public boolean deleteSurroundingText(int beforeLength, int afterLength) {
				// A one-character backspace is turned into a DEL down/up pair that passes through
				// sendKeyEvent above; because of &&, the up is sent only if the down returned
				// true. Other deletions go through unchanged.
				if (beforeLength == 1 && afterLength == 0) {
					return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
							&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				}
				return super.deleteSurroundingText(beforeLength, afterLength);
			}
		};
	}
}
