/*
 * Kotlin property reference that reads classificacaoPrioridadeId from a
 * HistoricoEvolucaoCuidadoCompartilhadoDto, so callers can name that column or value as a property
 * object.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command;

import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoEvolucaoCuidadoCompartilhadoDto;
import kotlin.jvm.internal.PropertyReference1Impl;

final class HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$7 extends PropertyReference1Impl {
    /**
     * One shared stateless instance serves every use.
     */
    public static final HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$7 INSTANCE = new HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$7();

    HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$7() {
        // The signature ends in J, a primitive long, so the DTO getter can never yield null.
        super(HistoricoEvolucaoCuidadoCompartilhadoDto.class, "classificacaoPrioridadeId", "getClassificacaoPrioridadeId()J", 0);
    }

    public Object get(Object obj) {
        // The primitive long is boxed with Long.valueOf because get must return Object; for
        // example, 3 becomes a Long holding 3.
        return Long.valueOf(((HistoricoEvolucaoCuidadoCompartilhadoDto) obj).getClassificacaoPrioridadeId());
    }
}
