/*
 * Values used to fill the HTML email that shares a videochamada link.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

data class CompartilharVideochamadaHtmlEmailInput(
    val linkVideochamada: String,
    val nomeProf: String,
    val cboProf: String
)
