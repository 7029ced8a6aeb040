package magical.videotomp3converter.mp3cutter;

/**
 * Styleable arrays that custom views read by index.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class StyleableIds {

        private StyleableIds() {
        }

        /**
         * Index 0 barColor, 1 progressColor, 2 maxValue, 3 minValue, 4 thumbDrawable,
         * 5 thumbPressedDrawable (res/values/attrs.xml). aapt sorts the array by attr id, and the
         * ids follow the order of declaration there.
         */
        public static final int[] StartPointSeekBar = R.styleable.StartPointSeekBar;
    }
}
