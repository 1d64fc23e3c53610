/*
 * The certificates returned by an atestado query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado.model

import br.gov.bradebex.esus.model.res.atestado.Atestado

data class AtestadoQueryPayload(
    val content: List<Atestado>,
)
