/*
 * Runnable wrapper that calls the carousel's tick each time it runs, letting one carousel step be
 * scheduled as a task.
 */
package com.talrinex.jiyouce.view;

class CarouselTickTask
    implements Runnable
{

    CarouselTickTask(Carousel carousel)
    {
        this.carousel = carousel;
    }

    @Override
    public void run()
    {
        carousel.tick();
    }

    final Carousel carousel;
}
