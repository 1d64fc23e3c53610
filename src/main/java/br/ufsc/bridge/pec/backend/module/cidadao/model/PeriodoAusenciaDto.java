/*
 * Mutable value holder for a period given by an absence date and a return date, plus an id.
 * Equality, hashing and the text form all use the same three fields, so equal objects always
 * produce equal hash codes, and no field is checked or required.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model;

import br.ufsc.bridge.metafy.Metafy;

import java.time.LocalDate;

@Metafy
public class PeriodoAusenciaDto {
    private Long id;
    private LocalDate dtAusencia;
    private LocalDate dtRetorno;

    public Long getId() {
        return id;
    }

    public LocalDate getDtAusencia() {
        return dtAusencia;
    }

    public LocalDate getDtRetorno() {
        return dtRetorno;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setDtAusencia(final LocalDate dtAusencia) {
        this.dtAusencia = dtAusencia;
    }

    public void setDtRetorno(final LocalDate dtRetorno) {
        this.dtRetorno = dtRetorno;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PeriodoAusenciaDto)) return false;
        final PeriodoAusenciaDto other = (PeriodoAusenciaDto) o;
        // The check is made from the other side, so a subclass whose canEqual refuses plain
        // instances stays unequal in both directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // A null on both sides counts as a match, and a null on one side only is a mismatch; the
        // two date fields below follow the same rule.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$dtAusencia = this.getDtAusencia();
        final Object other$dtAusencia = other.getDtAusencia();
        if (this$dtAusencia == null ? other$dtAusencia != null : !this$dtAusencia.equals(other$dtAusencia))
            return false;
        final Object this$dtRetorno = this.getDtRetorno();
        final Object other$dtRetorno = other.getDtRetorno();
        if (this$dtRetorno == null ? other$dtRetorno != null : !this$dtRetorno.equals(other$dtRetorno)) return false;
        return true;
    }

    /**
     * Subclasses that add state can override this to narrow which objects count as comparable.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PeriodoAusenciaDto;
    }

    @Override
    public int hashCode() {
        // With all fields null the result is 1*59+43=102, then 102*59+43=6061, then
        // 6061*59+43=357642.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $dtAusencia = this.getDtAusencia();
        result = result * PRIME + ($dtAusencia == null ? 43 : $dtAusencia.hashCode());
        final Object $dtRetorno = this.getDtRetorno();
        result = result * PRIME + ($dtRetorno == null ? 43 : $dtRetorno.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, for example PeriodoAusenciaDto(id=null,
        // dtAusencia=null, dtRetorno=null).
        return "PeriodoAusenciaDto(id=" + this.getId() + ", dtAusencia=" + this.getDtAusencia() + ", dtRetorno=" + this.getDtRetorno() + ")";
    }
}
