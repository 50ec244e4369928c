/*
 * Serializable settings bean holding three boolean display flags; its is/set accessors let the
 * java.beans XMLEncoder and XMLDecoder used by Settings write and rebuild it, and toString lists
 * all three values.
 */
package jalralio.seventase;

import java.io.Serializable;

public class Configuraciones implements Serializable {
    boolean animaciones;
    boolean etiquetas;
    boolean valores;

    /**
     * With no no-argument constructor, this annotation tells XMLEncoder which properties to read,
     * in order, to write a constructor call, and tells XMLDecoder how to recreate the object from
     * them.
     */
    @java.beans.ConstructorProperties({"animaciones", "etiquetas", "valores"})
    public Configuraciones(boolean animaciones, boolean etiquetas, boolean valores) {
        this.animaciones = animaciones;
        this.etiquetas = etiquetas;
        this.valores = valores;
    }

    public boolean isAnimaciones() {
        return animaciones;
    }

    public boolean isEtiquetas() {
        return etiquetas;
    }

    public boolean isValores() {
        return valores;
    }

    public void setAnimaciones(boolean animaciones) {
        this.animaciones = animaciones;
    }

    public void setEtiquetas(boolean etiquetas) {
        this.etiquetas = etiquetas;
    }

    public void setValores(boolean valores) {
        this.valores = valores;
    }

    @Override
    public String toString() {
        return "Configuraciones{"
                + "animaciones=" + animaciones
                + ", etiquetas=" + etiquetas
                + ", valores=" + valores
                + '}';
    }

}
