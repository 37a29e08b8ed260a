package jsonrpc.api;

/** Base of the cloud calls of CloudSelveVel (nothing sends them). */
public abstract class AbstractCloudCall<T> {
}
