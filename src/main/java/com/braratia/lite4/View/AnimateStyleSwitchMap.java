/*
 * Holds four lookup tables, each indexed by an AnimateStyle ordinal and holding a small integer
 * code. Each table is sized to the number of AnimateStyle constants and filled once when the class
 * is initialized. Any constant not set in a table keeps 0 there.
 */
package com.braratia.lite4.View;

/**
 * AnimateStyle 枚举的 switch 映射表
 */
public final class AnimateStyleSwitchMap {
    /**
     * Entries are written through ordinal(), so the tables follow the enum's declared order
     * without any hard-coded positions.
     */
    public static final int[] $SwitchMap$com$braratia$lite4$View$AnimateStyle = new int[AnimateStyle.values().length];
    public static final int[] $SwitchMap$com$braratia$lite4$View$AnimateStyle$;
    public static final int[] $SwitchMap$com$braratia$lite4$View$AnimateStyle$$;
    public static final int[] $SwitchMap$com$braratia$lite4$View$AnimateStyle$$$;

    static {
        $SwitchMap$com$braratia$lite4$View$AnimateStyle[AnimateStyle.CIRCLE_STYLE.ordinal()] = 1;
        $SwitchMap$com$braratia$lite4$View$AnimateStyle[AnimateStyle.CIRCLE_STYLE_2.ordinal()] = 2;
        $SwitchMap$com$braratia$lite4$View$AnimateStyle[AnimateStyle.CIRCLE_STYLE_3.ordinal()] = 3;
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$ = new int[AnimateStyle.values().length];
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$[AnimateStyle.CIRCLE_STYLE.ordinal()] = 1;
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$[AnimateStyle.CIRCLE_STYLE_2.ordinal()] = 2;
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$[AnimateStyle.CIRCLE_STYLE_3.ordinal()] = 3;
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$$ = new int[AnimateStyle.values().length];
        // Unlike the other three tables, this one maps only CIRCLE_STYLE, so CIRCLE_STYLE_2 and
        // CIRCLE_STYLE_3 read 0 here.
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$$[AnimateStyle.CIRCLE_STYLE.ordinal()] = 1;
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$$$ = new int[AnimateStyle.values().length];
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$$$[AnimateStyle.CIRCLE_STYLE.ordinal()] = 1;
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$$$[AnimateStyle.CIRCLE_STYLE_2.ordinal()] = 2;
        $SwitchMap$com$braratia$lite4$View$AnimateStyle$$$[AnimateStyle.CIRCLE_STYLE_3.ordinal()] = 3;
    }
}
