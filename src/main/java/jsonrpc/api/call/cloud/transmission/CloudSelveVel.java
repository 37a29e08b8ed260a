/*
 * Declares one empty nested subclass of AbstractCloudCall per cloud call, each fixing only the
 * result type its call yields. Building, sending and parsing the request all come from that base
 * class.
 */
package jsonrpc.api.call.cloud.transmission;

import jsonrpc.api.AbstractCloudCall;
import jsonrpc.api.call.cloud.transmission.model.CloudModel;

/**
 * Holds no state or behaviour of its own and serves only as a namespace for the call classes.
 */
public class CloudSelveVel {
    public static class GetBarName extends AbstractCloudCall<CloudModel.BarName> {

    }

    /**
     * GetHash and QrCode yield a plain String rather than a model type.
     */
    public static class GetHash extends AbstractCloudCall<String> {

    }

    public static class Isregistered extends AbstractCloudCall<CloudModel.RegisterStatus> {

    }

    /**
     * Login and Poll share the LoginResult result type, so their results can go through the same
     * handling code.
     */
    public static class Login extends AbstractCloudCall<CloudModel.LoginResult> {

    }

    public static class Get1905Num extends AbstractCloudCall<Integer> {

    }


    public static class ClientInfo extends AbstractCloudCall<CloudModel.LowVersionResult> {

    }

    public static class Poll extends AbstractCloudCall<CloudModel.LoginResult> {

    }
    public static class UpdateSkin extends AbstractCloudCall<Integer> {

    }

    public static class CalcOrder extends AbstractCloudCall<CloudModel.PrepareAmount> {

    }

    public static class GetRoomPrice extends AbstractCloudCall<CloudModel.RoomPrice> {

    }

    public static class Callwaiter extends AbstractCloudCall<Integer> {

    }

    public static class CreateOrder extends AbstractCloudCall<CloudModel.OrderId> {

    }

    public static class QrCode extends AbstractCloudCall<String> {

    }

    public static class GetRoomStatus extends AbstractCloudCall<CloudModel.RoomStatus> {

    }

    public static class GetLogo extends AbstractCloudCall<CloudModel.LogoInfo> {

    }

    public static class GetWelcomeUi extends AbstractCloudCall<CloudModel.WelcomeUi> {

    }

    public static class SetLogo extends AbstractCloudCall<Integer> {

    }
}
