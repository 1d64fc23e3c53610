/*
 * Carries, per municipality, a set of on/off flags for certificate-related services, with plain
 * getters and setters plus Lombok-generated equality, string form and both constructors;
 * MConfiguracaoCertificadoDto describes the same properties by name.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.certificado.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The all-arguments constructor takes the fields in declaration order: municipioId, then the rnds,
 * cadsus, farmacia, sinan and esusRegulacao flags, so reordering the fields changes its parameter
 * order.
 */
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@ToString
@Metafy
public class ConfiguracaoCertificadoDto {

    /**
     * Boxed, so it stays null after the no-arguments constructor until it is set.
     */
    private Long municipioId;

    /**
     * Primitive flags default to false when the object is built through the no-arguments
     * constructor.
     */
    private boolean rndsHabilitado;
    private boolean cadsusHabilitado;
    private boolean farmaciaHabilitado;
    private boolean sinanHabilitado;
    private boolean esusRegulacaoHabilitado;

    public Long getMunicipioId() {
        return municipioId;
    }

    public boolean isRndsHabilitado() {
        return rndsHabilitado;
    }

    public boolean isCadsusHabilitado() {
        return cadsusHabilitado;
    }

    public boolean isFarmaciaHabilitado() {
        return farmaciaHabilitado;
    }

    public boolean isSinanHabilitado() {
        return sinanHabilitado;
    }

    public boolean isEsusRegulacaoHabilitado() {
        return esusRegulacaoHabilitado;
    }

    public void setMunicipioId(final Long municipioId) {
        this.municipioId = municipioId;
    }

    public void setRndsHabilitado(final boolean rndsHabilitado) {
        this.rndsHabilitado = rndsHabilitado;
    }

    public void setCadsusHabilitado(final boolean cadsusHabilitado) {
        this.cadsusHabilitado = cadsusHabilitado;
    }

    public void setFarmaciaHabilitado(final boolean farmaciaHabilitado) {
        this.farmaciaHabilitado = farmaciaHabilitado;
    }

    public void setSinanHabilitado(final boolean sinanHabilitado) {
        this.sinanHabilitado = sinanHabilitado;
    }

    public void setEsusRegulacaoHabilitado(final boolean esusRegulacaoHabilitado) {
        this.esusRegulacaoHabilitado = esusRegulacaoHabilitado;
    }

}
