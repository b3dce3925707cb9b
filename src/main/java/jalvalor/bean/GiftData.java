/*
 * A plain serializable holder for one gift entry, together with the integer codes that its type,
 * state and winType fields are compared against.
 */
package jalvalor.bean;

import java.io.Serializable;

public class GiftData implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NORMAL_GIFT = 1; // 普通奖品
    public static final int SCRATCH_CARD = 2; // 刮刮卡
    /**
     * EXCHANGE and SCRATCH reuse the values of SCRATCH_CARD and NORMAL_GIFT (2 and 1). A bare int
     * therefore cannot show which group it belongs to, so compare codes only within one group.
     */
    public static final int EXCHANGE = 2; // 兑换
    public static final int SCRATCH = 1; // 刮刮卡刮奖
    public static final int PRESENTED = 3;
    
    public static final int UN_USED = 1; // 未使用
    public static final int USED = 2; // 使用过
    /**
     * UN_USED, USED and VALUE_ADDED (1 to 3) form the code group for state.
     */
    public static final int VALUE_ADDED = 3;
    
    public static final int WIN_NOTHING = 0; // 刮刮卡刮出的是非奖品
    public static final int WIN_NORMAL_GIFT = 1; // 刮刮卡刮出的是普通奖品
    public static final int WIN_SCRATCH_CARD = 2; // 刮刮卡刮出的是刮刮卡
    public static final int WIN_POINTS = 3; // 刮刮卡刮出的是点数

    public String fn;
    public String id;
    public String name;
    public int type; // 当前奖品类型(1:普通奖品，2:刮刮卡)
    public int obt; // 是否能获取
    public String time; // 如果不可获得时，提供有效的截止时间
    public String imgUrl; // 图片url
    public String excid; // 可用活动ID
    public String winId; // type = 2(刮刮卡)时，该字段非0表示刮出来的是普通奖品，为0表示刮出来的不是奖品。
    public String awardName; // 奖品名称
    public String winPoints; // 若type = WIN_POINTS,该字段有值,表示刮出来的点数
    public String exi; // 刮刮卡刮完后点数需要更新的标识。
    public int winType; // 刮刮卡刮的奖品类型(非奖品，奖品，刮刮卡，刮到点数)
    public int state; // 使用状态(已使用，刮刮卡未刮开，未使用)
}
