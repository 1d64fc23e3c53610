/*
 * Mutable bean for one lotação record, tying codigoUnico to a unit's CNES code, a team's INE, a
 * CBO 2002 code and a microarea, all held as plain strings.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.Metafy;

/**
 * MLotacaoCnesDto names these five properties by string, so renaming one here must be repeated
 * there.
 */
@Metafy
public class LotacaoCnesDto {

    private String codigoUnico;
    private String unidadeSaudeCnes;
    /**
     * Nothing here requires equipeIne to be set; a null value is stored and returned as is.
     */
    private String equipeIne;
    private String cbo2002;
    private String microarea;

    public String getCodigoUnico() {
        return this.codigoUnico;
    }

    public String getUnidadeSaudeCnes() {
        return this.unidadeSaudeCnes;
    }

    public String getEquipeIne() {
        return this.equipeIne;
    }

    public String getCbo2002() {
        return this.cbo2002;
    }

    public String getMicroarea() {
        return this.microarea;
    }

    public void setCodigoUnico(final String codigoUnico) {
        this.codigoUnico = codigoUnico;
    }

    public void setUnidadeSaudeCnes(final String unidadeSaudeCnes) {
        this.unidadeSaudeCnes = unidadeSaudeCnes;
    }

    public void setEquipeIne(final String equipeIne) {
        this.equipeIne = equipeIne;
    }

    public void setCbo2002(final String cbo2002) {
        this.cbo2002 = cbo2002;
    }

    public void setMicroarea(final String microarea) {
        this.microarea = microarea;
    }
}
