// Stand-in for Minecraft's sound events (class_3417): the vanilla sounds this mod plays, each registered.
// Ids are the vanilla ones where known; the others are registered under their field name.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14550 = register("field_14550");
    public static final class_3414 field_14572 = register("field_14572");
    public static final class_3414 field_14574 = register("field_14574");
    public static final class_6880.class_6883<class_3414> field_14581 = reference("field_14581");
    public static final class_3414 field_14588 = register("field_14588");
    public static final class_3414 field_14591 = register("field_14591");
    public static final class_6880.class_6883<class_3414> field_14606 = reference("field_14606");
    public static final class_6880.class_6883<class_3414> field_14622 = reference("field_14622");
    public static final class_6880.class_6883<class_3414> field_14624 = reference("field_14624");
    public static final class_3414 field_14625 = register("field_14625");
    public static final class_3414 field_14627 = register("entity.experience_orb.pickup");
    public static final class_3414 field_14630 = register("field_14630");
    public static final class_3414 field_14653 = register("field_14653");
    public static final class_3414 field_14660 = register("field_14660");
    public static final class_3414 field_14669 = register("field_14669");
    public static final class_3414 field_14671 = register("field_14671");
    public static final class_3414 field_14674 = register("field_14674");
    public static final class_3414 field_14692 = register("field_14692");
    public static final class_3414 field_14698 = register("field_14698");
    public static final class_3414 field_14702 = register("field_14702");
    public static final class_3414 field_14703 = register("field_14703");
    public static final class_3414 field_14706 = register("field_14706");
    public static final class_3414 field_14709 = register("entity.player.levelup");
    public static final class_6880.class_6883<class_3414> field_14717 = reference("field_14717");
    public static final class_6880.class_6883<class_3414> field_14725 = reference("field_14725");
    public static final class_3414 field_14737 = register("field_14737");
    public static final class_3414 field_14741 = register("field_14741");
    public static final class_3414 field_14754 = register("field_14754");
    public static final class_3414 field_14784 = register("field_14784");
    public static final class_3414 field_14792 = register("field_14792");
    public static final class_6880.class_6883<class_3414> field_14793 = reference("field_14793");
    public static final class_3414 field_14803 = register("field_14803");
    public static final class_6880.class_6883<class_3414> field_14806 = reference("field_14806");
    public static final class_3414 field_14810 = register("field_14810");
    public static final class_3414 field_14823 = register("field_14823");
    public static final class_3414 field_14833 = register("field_14833");
    public static final class_3414 field_14836 = register("field_14836");
    public static final class_3414 field_14840 = register("field_14840");
    public static final class_3414 field_14843 = register("field_14843");
    public static final class_3414 field_14858 = register("field_14858");
    public static final class_6880.class_6883<class_3414> field_14862 = reference("field_14862");
    public static final class_3414 field_14865 = register("field_14865");
    public static final class_3414 field_14869 = register("field_14869");
    public static final class_3414 field_14879 = register("field_14879");
    public static final class_3414 field_14891 = register("field_14891");
    public static final class_6880.class_6883<class_3414> field_14896 = reference("field_14896");
    public static final class_3414 field_14899 = register("field_14899");
    public static final class_6880.class_6883<class_3414> field_14903 = reference("field_14903");
    public static final class_3414 field_14908 = register("field_14908");
    public static final class_3414 field_14914 = register("field_14914");
    public static final class_3414 field_14915 = register("field_14915");
    public static final class_3414 field_14917 = register("field_14917");
    public static final class_3414 field_14925 = register("field_14925");
    public static final class_3414 field_14931 = register("field_14931");
    public static final class_3414 field_14938 = register("field_14938");
    public static final class_3414 field_14941 = register("field_14941");
    public static final class_3414 field_14956 = register("field_14956");
    public static final class_3414 field_14970 = register("field_14970");
    public static final class_3414 field_14982 = register("field_14982");
    public static final class_3414 field_14993 = register("field_14993");
    public static final class_3414 field_14994 = register("field_14994");
    public static final class_3414 field_14999 = register("field_14999");
    public static final class_6880.class_6883<class_3414> field_15001 = reference("field_15001");
    public static final class_3414 field_15006 = register("field_15006");
    public static final class_3414 field_15008 = register("field_15008");
    public static final class_3414 field_15013 = register("field_15013");
    public static final class_6880.class_6883<class_3414> field_15015 = reference("ui.button.click");
    public static final class_3414 field_15016 = register("field_15016");
    public static final class_3414 field_15026 = register("field_15026");
    public static final class_3414 field_15027 = register("field_15027");
    public static final class_3414 field_15051 = register("field_15051");
    public static final class_3414 field_15067 = register("field_15067");
    public static final class_3414 field_15075 = register("field_15075");
    public static final class_3414 field_15081 = register("field_15081");
    public static final class_3414 field_15102 = register("field_15102");
    public static final class_6880.class_6883<class_3414> field_15103 = reference("field_15103");
    public static final class_3414 field_15119 = register("field_15119");
    public static final class_3414 field_15121 = register("field_15121");
    public static final class_3414 field_15150 = register("field_15150");
    public static final class_3414 field_15151 = register("field_15151");
    public static final class_6880.class_6883<class_3414> field_15152 = reference("field_15152");
    public static final class_3414 field_15157 = register("field_15157");
    public static final class_3414 field_15161 = register("field_15161");
    public static final class_3414 field_15168 = register("field_15168");
    public static final class_3414 field_15187 = register("field_15187");
    public static final class_6880.class_6883<class_3414> field_15191 = reference("field_15191");
    public static final class_3414 field_15195 = register("field_15195");
    public static final class_3414 field_15197 = register("entity.item.pickup");
    public static final class_3414 field_15205 = register("field_15205");
    public static final class_3414 field_15213 = register("field_15213");
    public static final class_3414 field_15236 = register("field_15236");
    public static final class_3414 field_15238 = register("field_15238");
    public static final class_3414 field_17265 = register("field_17265");
    public static final class_3414 field_17481 = register("field_17481");
    public static final class_3414 field_17483 = register("field_17483");
    public static final class_3414 field_17603 = register("field_17603");
    public static final class_3414 field_17604 = register("field_17604");
    public static final class_3414 field_17614 = register("field_17614");
    public static final class_3414 field_17617 = register("field_17617");
    public static final class_3414 field_18265 = register("field_18265");
    public static final class_6880.class_6883<class_3414> field_18311 = reference("field_18311");
    public static final class_3414 field_19167 = register("field_19167");
    public static final class_3414 field_19196 = register("field_19196");
    public static final class_3414 field_19197 = register("field_19197");
    public static final class_3414 field_19344 = register("field_19344");
    public static final class_3414 field_20614 = register("field_20614");
    public static final class_3414 field_26942 = register("field_26942");
    public static final class_3414 field_26945 = register("field_26945");
    public static final class_3414 field_26979 = register("field_26979");
    public static final class_3414 field_26980 = register("field_26980");
    public static final class_3414 field_26982 = register("field_26982");
    public static final class_3414 field_27849 = register("field_27849");
    public static final class_3414 field_27851 = register("field_27851");
    public static final class_3414 field_28081 = register("field_28081");
    public static final class_3414 field_28397 = register("field_28397");
    public static final class_3414 field_38068 = register("field_38068");
    public static final class_3414 field_38830 = register("field_38830");
    public static final class_3414 field_38831 = register("field_38831");
    public static final class_3414 field_38923 = register("field_38923");
    public static final class_3414 field_42556 = register("field_42556");
    public static final class_3414 field_43154 = register("field_43154");
    public static final class_3414 field_47195 = register("field_47195");
    public static final class_3414 field_49049 = register("field_49049");
    public static final class_3414 field_14818 = register("entity.generic.swim");
    public static final class_3414 field_15018 = register("entity.generic.small_fall");
    public static final class_3414 field_14928 = register("entity.generic.big_fall");
    public static final class_3414 field_14975 = register("entity.sheep.shear");

    private class_3417() {
    }

    private static class_3414 register(String id) {
        class_2960 identifier = class_2960.method_60656(id);
        return class_2378.method_10230(class_7923.field_41172, identifier, class_3414.method_47908(identifier));
    }

    private static class_6880.class_6883<class_3414> reference(String id) {
        class_2960 identifier = class_2960.method_60656(id);
        return class_2378.method_47985(class_7923.field_41172, identifier, class_3414.method_47908(identifier));
    }
}
