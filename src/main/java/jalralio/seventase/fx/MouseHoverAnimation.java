/*
 * Adds a hover effect to one pie chart slice. On mouse enter the slice slides outward along the
 * bisector of its arc and gets a drop shadow, and the nested exit handler removes the shadow and
 * slides it back. The constructor computes that direction once and forces the chart into
 * counterclockwise order. handle scales the direction by the current width of the chart's slices.
 */
package jalralio.seventase.fx;

import javafx.animation.TranslateTransitionBuilder;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.PieChart.Data;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.MouseEvent;
import javafx.util.Duration;

public class MouseHoverAnimation implements EventHandler<MouseEvent>{
    
    public static class MouseExitAnimation implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent event) {
            ((Node) event.getSource()).setEffect(null);
            TranslateTransitionBuilder.create()
                    .toX(0)
                    .toY(0)
                    .duration(ANIMATION_DURATION)
                    .node(((Node) event.getSource()))
                    .build()
                    .play();
        }
    }
    
    final static Duration ANIMATION_DURATION = new Duration(500);
    final static double ANIMATION_DISTANCE = 0.05; // 5% for each object
    
    double cos;
    double sin;
    
    private PieChart chart;
    
    /**
     * Sums the angles of the slices before d to find where d's arc starts; if d is not in chart's
     * data, every slice is summed.
     */
    public MouseHoverAnimation (Data d, PieChart chart){
        this.chart = chart;
        double start = 0;
        double angle = calcAngle(d);
        for (Data tmp : chart.getData()) {
            if (tmp == d) break;
            start += calcAngle(tmp);
        }
        if (chart.isClockwise())
            chart.setClockwise(false);
        // The bisector angle is negated because screen y grows downward. For example, slices 30
        // and 70 give d=70 a start of 108 and an arc of 252, so the bisector is 234° and (cos,
        // sin) is about (-0.59, 0.81): the slice moves left and down.
        cos = Math.cos(Math.toRadians(-start - angle / 2));
        sin = Math.sin(Math.toRadians(-start - angle / 2));
    }

    @Override
    public void handle(MouseEvent event) {
        Node n = (Node) event.getSource();
        double min = Double.MAX_VALUE;
        double max = - Double.MAX_VALUE;
        for (Data d : chart.getData()) {
            min = Math.min(min, d.getNode().getBoundsInParent().getMinX());
            max = Math.max(max, d.getNode().getBoundsInParent().getMaxX());
        }
        // Width spanned by all slice nodes; at 200 px the slice moves 10 px (5%) along its
        // bisector.
        double radius = max - min;
        TranslateTransitionBuilder.create()
                .toX(radius * ANIMATION_DISTANCE * cos)
                .toY(radius * ANIMATION_DISTANCE * sin)
                .duration(ANIMATION_DURATION)
                .node(n)
                .build()
                .play();
        n.setEffect(new DropShadow());
    }
        
    private static double calcAngle(Data d) {
        double total = 0.0;
        total = d.getChart().getData()
                .stream()
                .map(Data::getPieValue)
                .reduce(total, (accumulator, item) -> accumulator + item);
        return 360.0 * (d.getPieValue() / total);
    }
}
