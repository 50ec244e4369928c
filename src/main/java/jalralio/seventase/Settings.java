/*
 * Persists a Configuraciones as XML: guardar writes it to a file relative to the working
 * directory, and abrir reads the first object back.
 */
package jalralio.seventase;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Settings {

    public static final String CONFIGURACIONES = "configuracionesFX.xml";

    public static void guardar(Configuraciones config) {
        try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(CONFIGURACIONES)))) {
            encoder.writeObject(config);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static Configuraciones abrir() {
        try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(CONFIGURACIONES)))) {
            return (Configuraciones) decoder.readObject();
        } catch (IOException ex) {
            ex.printStackTrace();
            // A missing or unreadable file yields null rather than defaults, so callers of abrir
            // must check for it.
            return null;
        }
    }
}
