// Stand-in for Minecraft 1.20.1: a source of random numbers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() {
        return m_216335_(new Random().nextLong());
    }

    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public double m_188583_() {
                return random.nextGaussian();
            }
        };
    }

    /** nextDouble */
    double m_188500_();

    /** nextInt */
    int m_188503_(int bound);

    /** nextGaussian */
    double m_188583_();
}
