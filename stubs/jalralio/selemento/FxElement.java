/*
 * Stand-in for the host program's element framework: a panel whose JavaFX content the host builds
 * in a separate step, after initEntityManagerFactory.
 */
package jalralio.selemento;

public interface FxElement {

    void constructorFX();
}
