/*
 * Wraps the identidadeGenero getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a
 * one-receiver property reference, whose signature names a getter returning
 * IdentidadeGeneroDbEnum.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object IdentidadeGeneroProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "identidadeGenero",
    "getIdentidadeGenero()Lbr/ufsc/bridge/pec/model/enums/IdentidadeGeneroDbEnum;",
    0
) {
    /**
     * Returns the enum value as stored, and a receiver that is not that DTO fails the cast.
     */
    override fun get(receiver: Any?): Any? =
        (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).identidadeGenero
}
