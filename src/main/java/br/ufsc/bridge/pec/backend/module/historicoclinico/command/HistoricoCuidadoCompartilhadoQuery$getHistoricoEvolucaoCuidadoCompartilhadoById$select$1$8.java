/*
 * Kotlin property reference that reads reclassificacaoPrioridadeId from a
 * HistoricoEvolucaoCuidadoCompartilhadoDto, exposing it as a property object to callers.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command;

import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoEvolucaoCuidadoCompartilhadoDto;
import kotlin.jvm.internal.PropertyReference1Impl;

final class HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$8 extends PropertyReference1Impl {
    /**
     * One shared stateless instance serves every use.
     */
    public static final HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$8 INSTANCE = new HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$8();

    HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$8() {
        // The signature returns java/lang/Long, an object type, so this property is nullable,
        // unlike classificacaoPrioridadeId.
        super(HistoricoEvolucaoCuidadoCompartilhadoDto.class, "reclassificacaoPrioridadeId", "getReclassificacaoPrioridadeId()Ljava/lang/Long;", 0);
    }

    public Object get(Object obj) {
        // The Long is returned as is without boxing, so a missing reclassification reaches the
        // caller as null.
        return ((HistoricoEvolucaoCuidadoCompartilhadoDto) obj).getReclassificacaoPrioridadeId();
    }
}
