/*
 * Orders GameCardView objects by their angular distance from the 0-degree direction, so the card
 * nearest that direction sorts first.
 */
package com.talrinex.jiyouce.view;

import java.util.Comparator;

class AngleComparator
    implements Comparator
{

    AngleComparator(Carousel carousel1)
    {
        carousel = carousel1;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareAngle((GameCardView)obj, (GameCardView)obj1);
    }

    // 比较两个卡片与0度方向的夹角（取0~180之间的值）
    public int compareAngle(GameCardView o1, GameCardView o2)
    {
    	int o1Angle = (int) o1.getCurrentAngle();
    	// Folds angles above 180 into 0..180, so 350 becomes 10, and cards equally far on either
    	// side compare equal; the int cast drops any fraction first.
    	o1Angle = o1Angle > 180 ? 360 - o1Angle : o1Angle;
    	int o2Angle = (int) o2.getCurrentAngle();
    	o2Angle = o2Angle > 180 ? 360 - o2Angle : o2Angle;
    	return o1Angle - o2Angle;
    }

    final Carousel carousel;
}
