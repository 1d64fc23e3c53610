/*
 * Wraps the nomeEquipe getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a reusable
 * one-receiver property reference object.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object NomeEquipeProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "nomeEquipe",
    "getNomeEquipe()Ljava/lang/String;",
    0
) {
    /**
     * Reads the team name directly, and a null or foreign receiver makes the cast throw an
     * exception.
     */
    override fun get(receiver: Any?): Any? = (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).nomeEquipe
}
