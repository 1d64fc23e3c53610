/*
 * Holds one audit event, readable only through Lombok getters. Its fields have no setters. They
 * are filled either by the one-argument constructor, which sets only the type, or by the nested
 * Builder. The Builder writes a private draft and copies it into a fresh instance on build.
 */
package br.ufsc.bridge.pec.backend.integration.model.auditoria;

import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum;

import lombok.Getter;

/**
 * An event to record in the audit trail: its type, the record it touched (type and code) and a
 * text with the details.
 */
@Getter
public class AuditoriaEventoDto {

    private AuditoriaEventosTipoEnum tipo;

    private AuditoriaEventosTipoRegistroAfetadoEnum tipoRegistroAfetado;

    private String codigoRegistroAfetado;

    private String detalhes;

    /**
     * Leaves every field null; the Builder uses it for its draft.
     */
    public AuditoriaEventoDto() {
    }

    public AuditoriaEventoDto(AuditoriaEventosTipoEnum tipo) {
        this.tipo = tipo;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * The draft that the setters write; it is never returned itself.
         */
        private final AuditoriaEventoDto evento = new AuditoriaEventoDto();

        public Builder tipo(AuditoriaEventosTipoEnum tipo) {
            this.evento.tipo = tipo;
            return this;
        }

        public Builder tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum tipoRegistroAfetado) {
            this.evento.tipoRegistroAfetado = tipoRegistroAfetado;
            return this;
        }

        /**
         * The code of the record, kept as text (an id is written with toString); null stays null.
         */
        public Builder codigoRegistroAfetado(Object codigoRegistroAfetado) {
            // An id of 42L is stored as "42".
            this.evento.codigoRegistroAfetado = codigoRegistroAfetado == null ? null : codigoRegistroAfetado.toString();
            return this;
        }

        public Builder detalhes(String detalhes) {
            this.evento.detalhes = detalhes;
            return this;
        }

        public AuditoriaEventoDto build() {
            // Copying into a new object means later Builder calls do not change an event already
            // built, and one Builder can produce several events.
            AuditoriaEventoDto result = new AuditoriaEventoDto(this.evento.tipo);
            result.tipoRegistroAfetado = this.evento.tipoRegistroAfetado;
            result.codigoRegistroAfetado = this.evento.codigoRegistroAfetado;
            result.detalhes = this.evento.detalhes;
            return result;
        }
    }
}
