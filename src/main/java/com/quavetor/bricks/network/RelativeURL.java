/*
 * Holds the relative endpoint paths used by the network layer as string constants. RestClient's
 * request methods put the root domain in front of any URL that does not contain "http". Each value
 * therefore starts with a slash and carries no host, so joining it to the root gives a full
 * address.
 */
package com.quavetor.bricks.network;

/**
 * 当前类注释 : 请求相对路径
 */
public class RelativeURL {
    public static final String REG_AND_LOGIN = "/mobile/registerorlogin"; // 注册和登录请求url
    public static final String LIST_MODEL_PARENT_CHILD = "/mobile/listmodellibrary"; // 样品库列表页 亲子
    public static final String LIST_MODEL_DETAIL_LIST = "/mobile/listmodels"; // 列表模型详情
    public static final String MODEL_DETAIL_DATA = "/mobile/listmodeldetails"; // 模型详情页信息（GCODE）
    public static final String LIST_PRINTER_LIST = "/mobile/listuserbindedprinters"; // 打印机列表页
    public static final String LIST_PRINTER_BRAND_INFO = "/mobile/listprinterbrandinfo"; // 绑定打印机品牌详情页
    public static final String BIND_PRINTER = "/mobile/bindprinter"; // 绑定打印机
    public static final String UNBIND_PRINTER = "/mobile/unbindprinter"; // 解绑定打印机
    public static final String PRINTTING_OPERATE = "/mobile/operaprinterjob"; // 打印机操作(打印、停止、继续、删除)
    public static final String PRINTER_STATE = "/mobile/listprinterstatus"; // 获取打印机状态（空闲、离线、打印中、待设置）

}
