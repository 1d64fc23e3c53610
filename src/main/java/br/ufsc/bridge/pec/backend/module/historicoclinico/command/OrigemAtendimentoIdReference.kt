/*
 * Provides one shared property-reference object that reads origemAtendimentoId from a
 * HistoricoDto.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property reference to {@link HistoricoDto#getOrigemAtendimentoId()}.
 */
internal object OrigemAtendimentoIdReference : PropertyReference1Impl(HistoricoDto::class.java, "origemAtendimentoId", "getOrigemAtendimentoId()Ljava/lang/Long;", 0) {
    override fun get(receiver: Any?): Any? {
        // The cast is unchecked, so a null receiver or one of another type throws instead of
        // returning a value.
        return (receiver as HistoricoDto).origemAtendimentoId
    }
}
