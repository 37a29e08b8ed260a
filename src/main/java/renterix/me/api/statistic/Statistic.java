/*
 * A flat record that pairs device and user identity with client and version info, a module and
 * event name, a log time and one BaseEventInfo payload. The identity fields are mac, device_no,
 * user_id, dealer_id, phone, company and model. The constructor copies each of its fourteen
 * arguments into the public field of the same name.
 */
package renterix.me.api.statistic;

import renterix.me.api.statistic.api.BaseEventInfo;

/**
 * 统计数据bean
 */
public class Statistic {

    /**
     * The argument order differs from the field order, for example dealer_id comes after phone, so
     * positional calls must follow this parameter list.
     */
    public Statistic(int elk_version, String client, String version, int user_id, String mac, String device_no, String module, String event, long log_time, BaseEventInfo event_info, String phone, int dealer_id, String company, String model) {
        this.elk_version = elk_version;
        this.client = client;
        this.version = version;
        this.user_id = user_id;
        this.mac = mac;
        this.device_no = device_no;
        this.module = module;
        this.event = event;
        this.log_time = log_time;
        this.event_info = event_info;
        this.phone=phone;
        this.dealer_id=dealer_id;
        this.company=company;
        this.model=model;
    }


    public int elk_version;// Api 版本号
    public String client;//客户端类型
    public String version;// 应用程序发布版本号

    public int user_id;
    public int dealer_id;
    public String mac;
    public String device_no;

    public String module;

    public String event;

    public long log_time;

    /**
     * Any BaseEventInfo subclass fits here, so the concrete type decides which payload fields the
     * record carries.
     */
    public BaseEventInfo event_info;

    public String phone;
    public String company;
    public String model;
}
