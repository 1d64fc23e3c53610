/*
 * Kotlin property reference that reads the discussao text from a
 * HistoricoEvolucaoCuidadoCompartilhadoDto, usable wherever a one-argument property accessor is
 * expected.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command;

import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoEvolucaoCuidadoCompartilhadoDto;
import kotlin.jvm.internal.PropertyReference1Impl;

final class HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$6 extends PropertyReference1Impl {
    /**
     * A single shared instance is enough because the reference holds no state beyond the fixed
     * owner class, name and signature.
     */
    public static final HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$6 INSTANCE = new HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$6();

    HistoricoCuidadoCompartilhadoQuery$getHistoricoEvolucaoCuidadoCompartilhadoById$select$1$6() {
        // Passes the owner class, the property name, its JVM getter signature returning String,
        // and flags 0.
        super(HistoricoEvolucaoCuidadoCompartilhadoDto.class, "discussao", "getDiscussao()Ljava/lang/String;", 0);
    }

    public Object get(Object obj) {
        // The receiver must be a HistoricoEvolucaoCuidadoCompartilhadoDto, or the cast throws
        // ClassCastException.
        return ((HistoricoEvolucaoCuidadoCompartilhadoDto) obj).getDiscussao();
    }
}
