/*
 * AspectJ around-advice closure: run ignores its arguments and calls tabGenerales on the PVentasE
 * in state[0].
 */
package jalralio.seventase;

import org.aspectj.runtime.internal.AroundClosure;

public class PVentasE$AjcClosure19 extends AroundClosure
{
    public PVentasE$AjcClosure19(Object[] args) {
        super(args);
    }
    
    public Object run(Object[] args) {
        PVentasE ventas = (PVentasE) this.state[0];
        ventas.tabGenerales();
        return null;
    }
}
