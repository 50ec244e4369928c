/*
 * Stand-in: JavaFX 8's TranslateTransitionBuilder, gone since JavaFX 9. Only the calls this module
 * makes; build() gives a real TranslateTransition.
 */
package javafx.animation;

import javafx.scene.Node;
import javafx.util.Duration;

public final class TranslateTransitionBuilder {

    private double toX;
    private double toY;
    private Duration duration = Duration.millis(400);
    private Node node;

    public static TranslateTransitionBuilder create() {
        return new TranslateTransitionBuilder();
    }

    public TranslateTransitionBuilder toX(double toX) {
        this.toX = toX;
        return this;
    }

    public TranslateTransitionBuilder toY(double toY) {
        this.toY = toY;
        return this;
    }

    public TranslateTransitionBuilder duration(Duration duration) {
        this.duration = duration;
        return this;
    }

    public TranslateTransitionBuilder node(Node node) {
        this.node = node;
        return this;
    }

    /**
     * toX and toY are always set here, to 0 if never given, whereas JavaFX 8's builder applied
     * only the properties that were set.
     */
    public TranslateTransition build() {
        TranslateTransition transition = new TranslateTransition(duration, node);
        transition.setToX(toX);
        transition.setToY(toY);
        return transition;
    }
}
