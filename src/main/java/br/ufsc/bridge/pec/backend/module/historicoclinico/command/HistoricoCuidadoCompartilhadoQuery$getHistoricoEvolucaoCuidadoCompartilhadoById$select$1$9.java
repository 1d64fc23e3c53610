/*
 * Kotlin property reference that reads tipoAgendamentoId from a
 * HistoricoEvolucaoCuidadoCompartilhadoDto, so code can pass that property around as an object.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command;

import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoEvolucaoCuidadoCompartilhadoDto;
import kotlin.jvm.internal.PropertyReference1Impl;

final class HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$9 extends PropertyReference1Impl {
    /**
     * One shared stateless instance serves every use.
     */
    public static final HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$9 INSTANCE = new HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$9();

    HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$9() {
        // The getter signature returns java/lang/Long, so the value is nullable.
        super(HistoricoEvolucaoCuidadoCompartilhadoDto.class, "tipoAgendamentoId", "getTipoAgendamentoId()Ljava/lang/Long;", 0);
    }

    public Object get(Object obj) {
        // The nullable Long passes straight through; null is returned when the DTO has no
        // scheduling type.
        return ((HistoricoEvolucaoCuidadoCompartilhadoDto) obj).getTipoAgendamentoId();
    }
}
