/*
 * Holds an inclusive range of wheel indices, given by a start value and an item count.
 */
package app.wheel;

/**
 * 滚轮条目范围：起始值与条目数量
 */

public class WheelRange {
    public int minValue;
    public int itemCount;

    public WheelRange() {
        this(0, 0);
    }

    public WheelRange(int minValue, int itemCount) {
        this.minValue = minValue;
        this.itemCount = itemCount;
    }

    /**
     * 检查是否包含此值
     * @param value  需要检查的值
     */
    public boolean contains(int value) {
        return value >= this.getMinValue() && value <= this.getMaxValue();
    }

    /**
     * Получит количество элемент
     * @return 数组数量
     */
    public int getItemCount() {
        return this.itemCount;
    }

    /**
     * 获取最小值
     * @return 最小数量
     */
    public int getMinValue() {
        return this.minValue;
    }

    /**
     * 获取最大值
     * @return 最大数量
     */
    public int getMaxValue() {
        // This is the inclusive upper end, so min 3 with 5 items gives 7. With 0 items it is min
        // minus 1, and contains then rejects every value.
        return this.getMinValue() + this.getItemCount() - 1;
    }
}
