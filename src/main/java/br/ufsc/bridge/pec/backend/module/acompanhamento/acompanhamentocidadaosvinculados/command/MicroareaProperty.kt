/*
 * Wraps the microarea getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a reusable
 * one-receiver property reference object.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object MicroareaProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "microarea",
    "getMicroarea()Ljava/lang/String;",
    0
) {
    /**
     * Reads the DTO's stored microarea string, and a receiver of another type fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).microarea
}
