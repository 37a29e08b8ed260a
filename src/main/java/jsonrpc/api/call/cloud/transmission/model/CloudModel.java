/*
 * Nests ten empty static classes used as result type markers; none declares fields or methods, so
 * an instance of any of them carries no reply data.
 */
package jsonrpc.api.call.cloud.transmission.model;

/** Result types of the cloud calls of CloudSelveVel. */
public final class CloudModel {
	public static class BarName {}
	public static class RegisterStatus {}
	public static class LoginResult {}
	public static class LowVersionResult {}
	public static class PrepareAmount {}
	public static class RoomPrice {}
	public static class OrderId {}
	public static class RoomStatus {}
	public static class LogoInfo {}
	public static class WelcomeUi {}
}
