/*
 * Runnable that clears the carousel's busy flag and then calls its reset, so the reset can be
 * scheduled as a task.
 */
package com.talrinex.jiyouce.view;

class CarouselResetTask
    implements Runnable
{

    CarouselResetTask(Carousel carousel)
    {
        this.carousel = carousel;
    }

    @Override
    public void run()
    {
      carousel.busy=false;
      carousel.reset();
    }

    final Carousel carousel;
}
