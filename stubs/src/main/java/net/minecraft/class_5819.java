// Stand-in for Minecraft's random source (class_5819): a seeded java.util.Random underneath.
package net.minecraft;

public interface class_5819 {
    static class_5819 method_43049(long seed) {
        return new Seeded(seed);
    }

    static class_5819 method_43047() {
        return new Seeded(System.nanoTime() ^ 0x5DEECE66DL);
    }

    int method_43048(int bound);

    long method_43055();

    boolean method_43056();

    float method_43057();

    double method_43058();

    double method_43059();

    default int method_39332(int min, int max) {
        return method_43048(max - min + 1) + min;
    }

    /**
     * Unlike Minecraft's seeded random, this does not detect or reject use from more than one
     * thread at once.
     */
    final class Seeded implements class_5819 {
        private final java.util.Random random;

        Seeded(long seed) {
            this.random = new java.util.Random(seed);
        }

        @Override
        public int method_43048(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long method_43055() {
            return random.nextLong();
        }

        @Override
        public boolean method_43056() {
            return random.nextBoolean();
        }

        @Override
        public float method_43057() {
            return random.nextFloat();
        }

        @Override
        public double method_43058() {
            return random.nextDouble();
        }

        @Override
        public double method_43059() {
            return random.nextGaussian();
        }
    }
}
