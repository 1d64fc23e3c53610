/*
 * Carries a flat group of optional Boolean flags, enum sets and free-text fields as one immutable
 * value. Every property is a nullable val that defaults to null, so a caller can set any subset by
 * named arguments, and null stays distinct from false. No check ties a flag to its companion
 * value, such as stDoencaCardiaca to doencaCardiaca, so a set may be filled while its flag is
 * false or null.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model

import br.ufsc.bridge.pec.model.enums.DoencaCardiacaAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.DoencaRespiratoriaAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.DoencaRinsAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.PesoAutorreferidoEnum

/**
 * As a data class, its equals, hashCode and copy use all thirty constructor properties. Two inputs
 * are equal only when every field matches, and copy(stFumante = true) changes one answer while
 * keeping the rest.
 */
data class CondicoesSaudeAutorreferidasInput(
        val stGestante: Boolean? = null,
        val maternidadeReferencia: String? = null,
        val autodenominacaoPeso: PesoAutorreferidoEnum? = null,
        val stAcamado: Boolean? = null,
        val stDomiciliar: Boolean? = null,
        val stFumante: Boolean? = null,
        val stUsoAlcool: Boolean? = null,
        val stUsoOutrasDrogas: Boolean? = null,
        val stPraticasComplementares: Boolean? = null,
        val stProblemaSaudeMental: Boolean? = null,
        val stHipertensaoArterial: Boolean? = null,
        val stDiabetes: Boolean? = null,
        val stCancer: Boolean? = null,
        val stDerrame: Boolean? = null,
        val stInfarto: Boolean? = null,
        val stHanseniase: Boolean? = null,
        val stTuberculose: Boolean? = null,
        val stDoencaCardiaca: Boolean? = null,
        val doencaCardiaca: Set<DoencaCardiacaAutorreferidoEnum>? = null,
        val stProblemaRins: Boolean? = null,
        val doencaRins: Set<DoencaRinsAutorreferidoEnum>? = null,
        val stDoencaRespiratoria: Boolean? = null,
        val doencasRespiratorias: Set<DoencaRespiratoriaAutorreferidoEnum>? = null,
        val stInternacaoUltimos12Meses: Boolean? = null,
        val causaInternacaoUltimos12Meses: String? = null,
        val stPlantasMedicinais: Boolean? = null,
        val plantasMedicinais: String? = null,
        val condicaoSaude1: String? = null,
        val condicaoSaude2: String? = null,
        val condicaoSaude3: String? = null,
)
