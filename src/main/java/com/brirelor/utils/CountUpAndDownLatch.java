/*
 * Keeps a count under the object's monitor. countUp adds to it and wakes waiters,
 * countDownOrWaitIfZero blocks while the count is zero before taking one, and waitUntilZero blocks
 * until it is zero. Waiters recheck their condition in a loop after every wake-up.
 */
package com.brirelor.utils;

/**
 * A latch whose count can go up as well as down: tasks count up before they start and down when
 * they finish, and a waiter wakes when the count reaches zero.
 */
public class CountUpAndDownLatch {

    private int mCount;

    public CountUpAndDownLatch(int count) {
        mCount = count;
    }

    public synchronized void countUp(int delta) {
        mCount += delta;
        notifyAll();
    }

    public synchronized void countUp() {
        countUp(1);
    }

    /**
     * Counts down; when the count is already zero, waits until it goes up again first.
     */
    public synchronized void countDownOrWaitIfZero() throws InterruptedException {
        while (mCount == 0) {
            wait();
        }
        mCount--;
        // Only the step to zero wakes waiters here, since that is what waitUntilZero waits for.
        if (mCount == 0) {
            notifyAll();
        }
    }

    public synchronized void waitUntilZero() throws InterruptedException {
        while (mCount != 0) {
            wait();
        }
    }
}
