/*
 * A plain data row holding a total and twenty-four hourly amounts, each starting at zero and read
 * or replaced through bean-style getters and setters; clone makes a field-by-field copy.
 */
package jalralio.seventase.reportes;

import java.math.BigDecimal;

/**
 * Fila del reporte por horas sin nombres: un día con 24 columnas, H1 (00:00) a H24 (23:00), y su
 * total.
 */
public class ObjetoHoras implements Cloneable {

    /**
     * Stored on its own: no setter adds the hours into it, so whoever fills the row keeps it equal
     * to h1 through h24 when the report needs that.
     */
    BigDecimal total = BigDecimal.ZERO;
    /**
     * Per the class comment, hN holds hour N-1, so an amount at 14:00 goes into h15 and one at
     * 23:00 into h24. The fields are package-private, so code in this package can also write them
     * without the setters.
     */
    BigDecimal h1 = BigDecimal.ZERO;
    BigDecimal h2 = BigDecimal.ZERO;
    BigDecimal h3 = BigDecimal.ZERO;
    BigDecimal h4 = BigDecimal.ZERO;
    BigDecimal h5 = BigDecimal.ZERO;
    BigDecimal h6 = BigDecimal.ZERO;
    BigDecimal h7 = BigDecimal.ZERO;
    BigDecimal h8 = BigDecimal.ZERO;
    BigDecimal h9 = BigDecimal.ZERO;
    BigDecimal h10 = BigDecimal.ZERO;
    BigDecimal h11 = BigDecimal.ZERO;
    BigDecimal h12 = BigDecimal.ZERO;
    BigDecimal h13 = BigDecimal.ZERO;
    BigDecimal h14 = BigDecimal.ZERO;
    BigDecimal h15 = BigDecimal.ZERO;
    BigDecimal h16 = BigDecimal.ZERO;
    BigDecimal h17 = BigDecimal.ZERO;
    BigDecimal h18 = BigDecimal.ZERO;
    BigDecimal h19 = BigDecimal.ZERO;
    BigDecimal h20 = BigDecimal.ZERO;
    BigDecimal h21 = BigDecimal.ZERO;
    BigDecimal h22 = BigDecimal.ZERO;
    BigDecimal h23 = BigDecimal.ZERO;
    BigDecimal h24 = BigDecimal.ZERO;

    /**
     * Leaves every amount at BigDecimal.ZERO, so an hour with nothing recorded reads as zero
     * rather than null.
     */
    public ObjetoHoras() {
    }

    /**
     * Object.clone copies the field references. Because BigDecimal is immutable, a setter called
     * on the copy replaces only the copy's value and leaves the original alone. The class
     * implements Cloneable, so super.clone does not throw here even though the signature declares
     * the exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getH1() {
        return h1;
    }

    /**
     * Each setter replaces the value instead of adding to it; to accumulate, read and add, e.g.
     * setH15(getH15().add(amount)).
     */
    public void setH1(BigDecimal h1) {
        this.h1 = h1;
    }

    public BigDecimal getH2() {
        return h2;
    }

    public void setH2(BigDecimal h2) {
        this.h2 = h2;
    }

    public BigDecimal getH3() {
        return h3;
    }

    public void setH3(BigDecimal h3) {
        this.h3 = h3;
    }

    public BigDecimal getH4() {
        return h4;
    }

    public void setH4(BigDecimal h4) {
        this.h4 = h4;
    }

    public BigDecimal getH5() {
        return h5;
    }

    public void setH5(BigDecimal h5) {
        this.h5 = h5;
    }

    public BigDecimal getH6() {
        return h6;
    }

    public void setH6(BigDecimal h6) {
        this.h6 = h6;
    }

    public BigDecimal getH7() {
        return h7;
    }

    public void setH7(BigDecimal h7) {
        this.h7 = h7;
    }

    public BigDecimal getH8() {
        return h8;
    }

    public void setH8(BigDecimal h8) {
        this.h8 = h8;
    }

    public BigDecimal getH9() {
        return h9;
    }

    public void setH9(BigDecimal h9) {
        this.h9 = h9;
    }

    public BigDecimal getH10() {
        return h10;
    }

    public void setH10(BigDecimal h10) {
        this.h10 = h10;
    }

    public BigDecimal getH11() {
        return h11;
    }

    public void setH11(BigDecimal h11) {
        this.h11 = h11;
    }

    public BigDecimal getH12() {
        return h12;
    }

    public void setH12(BigDecimal h12) {
        this.h12 = h12;
    }

    public BigDecimal getH13() {
        return h13;
    }

    public void setH13(BigDecimal h13) {
        this.h13 = h13;
    }

    public BigDecimal getH14() {
        return h14;
    }

    public void setH14(BigDecimal h14) {
        this.h14 = h14;
    }

    public BigDecimal getH15() {
        return h15;
    }

    public void setH15(BigDecimal h15) {
        this.h15 = h15;
    }

    public BigDecimal getH16() {
        return h16;
    }

    public void setH16(BigDecimal h16) {
        this.h16 = h16;
    }

    public BigDecimal getH17() {
        return h17;
    }

    public void setH17(BigDecimal h17) {
        this.h17 = h17;
    }

    public BigDecimal getH18() {
        return h18;
    }

    public void setH18(BigDecimal h18) {
        this.h18 = h18;
    }

    public BigDecimal getH19() {
        return h19;
    }

    public void setH19(BigDecimal h19) {
        this.h19 = h19;
    }

    public BigDecimal getH20() {
        return h20;
    }

    public void setH20(BigDecimal h20) {
        this.h20 = h20;
    }

    public BigDecimal getH21() {
        return h21;
    }

    public void setH21(BigDecimal h21) {
        this.h21 = h21;
    }

    public BigDecimal getH22() {
        return h22;
    }

    public void setH22(BigDecimal h22) {
        this.h22 = h22;
    }

    public BigDecimal getH23() {
        return h23;
    }

    public void setH23(BigDecimal h23) {
        this.h23 = h23;
    }

    public BigDecimal getH24() {
        return h24;
    }

    public void setH24(BigDecimal h24) {
        this.h24 = h24;
    }
}
