/*
 * Decides whether a professional attendance can be rectified from the layout version stored on it.
 * The version is read as a loose semver string and compared against the layout
 * TransportVersionEnum.V2_2_20.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.retificacao.util

import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum

import com.vdurmont.semver4j.Semver

object RetificacaoAtendimentoUtil {

    /**
     * Whether an attendance written in the layout [versao] can be rectified: only one of a layout later than the last
     * whose content is read the old way (TransportVersionEnum.V2_2_20, as in AtendimentoProfissionalResolver's
     * versaoAnterior). An attendance without a version is not.
     */
    fun isVersaoAtendimentoProfissionalRetificavel(versao: String?): Boolean =
        versao != null && Semver(versao, Semver.SemverType.LOOSE).isGreaterThan(TransportVersionEnum.V2_2_20.asString())
}
