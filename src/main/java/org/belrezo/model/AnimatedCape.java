/*
 * Cycles through cape frames by wall-clock time, one per 100 ms, advancing only when getFrame is
 * called.
 */
package org.belrezo.model;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import unnamed.acq;

@Getter
@RequiredArgsConstructor
public class AnimatedCape {

    private static final long FRAME_MILLIS = 100;

    private final List<acq> frames;
    private int currentFrameIndex;
    private long frameStart = System.currentTimeMillis();

    public acq getFrame() {
        // For example, 250 ms on frame 0 of 3 moves to frame 2, and frameStart keeps the leftover
        // 50 ms.
        long passed = (System.currentTimeMillis() - frameStart) / FRAME_MILLIS;
        currentFrameIndex = (int) ((currentFrameIndex + passed) % frames.size());
        frameStart += passed * FRAME_MILLIS;
        return frames.get(currentFrameIndex);
    }
}
