/*
 * Replaces everything in a panel with a Spanish notice that its chart content needs Windows 7 or
 * later, after logging the panel's name.
 */
package jalralio.seventase.fx;

import javax.swing.JLabel;

import jalralio.selemento.PanelElement;

public class FXNotSupportedHelper {

    public static void setNotSupporte(PanelElement panel){
        System.out.println("Modulo FX no soportado: " + panel.getNombreElemento());
        panel.removeAll();
        panel.add(new JLabel("El contenido de las gráficas no esta disponible para la versión de Windows de tu equipo. El mínimo requerido es Windows 7."));
    }
}
