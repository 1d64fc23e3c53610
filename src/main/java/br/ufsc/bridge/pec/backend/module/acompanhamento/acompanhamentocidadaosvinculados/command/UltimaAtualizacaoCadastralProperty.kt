/*
 * Wraps the ultimaAtualizacaoCadastral getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a
 * one-receiver property reference, whose signature names a getter returning java.util.Date.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object UltimaAtualizacaoCadastralProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "ultimaAtualizacaoCadastral",
    "getUltimaAtualizacaoCadastral()Ljava/util/Date;",
    0
) {
    /**
     * Returns the same Date object the DTO holds, and a receiver that is not that DTO makes the
     * cast throw.
     */
    override fun get(receiver: Any?): Any? =
        (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).ultimaAtualizacaoCadastral
}
