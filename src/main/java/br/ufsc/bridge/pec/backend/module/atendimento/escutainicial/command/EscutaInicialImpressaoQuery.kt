/*
 * Loads, in one query, what the initial-listening print needs for a professional attendance. The
 * citizen comes through the attendance's prontuário, and the professional, CBO and unit come
 * through the lotação. The listening's CIAP and text and the council registration complete the
 * row. The select builder binds each column to a field of EscutaInicialImpressaoQueryDto, and the
 * query yields one such row.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoSubjetivo
import br.gov.bradebex.esus.model.res.q4.QEvolucaoSubjetivoCiap
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialImpressaoQueryDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QConselhoClasse
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

@Repository
class EscutaInicialImpressaoQuery(
    private val dao: DAO,
) {

    /**
     * The data of one initial listening by its professional attendance. The listening's reason is its first CIAP.
     */
    fun execute(atendProfId: Long): EscutaInicialImpressaoQueryDto {
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        // Each bind pairs a path with a DTO property, so every path used here must be reachable
        // from the joins below. A renamed DTO property must also be renamed in its bind.
        val select = select(EscutaInicialImpressaoQueryDto::class) {
            bind(QCidadao.cidadao.nome, EscutaInicialImpressaoQueryDto::cidadaoNome)
            bind(QCidadao.cidadao.cpf, EscutaInicialImpressaoQueryDto::cidadaoCpf)
            bind(QCidadao.cidadao.cns, EscutaInicialImpressaoQueryDto::cidadaoCns)
            bind(QCidadao.cidadao.nomeMae, EscutaInicialImpressaoQueryDto::cidadaoNomeMae)
            bind(QCidadao.cidadao.dataNascimento, EscutaInicialImpressaoQueryDto::cidadaoDataNascimento)
            bind(atendProf.iniciadoEm, EscutaInicialImpressaoQueryDto::dataAtendimento)
            bind(QProfissional.profissional.nome(), EscutaInicialImpressaoQueryDto::profissionalNome)
            bind(QCbo.cbo.nome, EscutaInicialImpressaoQueryDto::cboNome)
            // Only the CIAP that comes first in the ordering below fills these two. They are
            // non-null in the DTO because the CIAP is inner-joined.
            bind(QCiap.ciap.codigoCiap, EscutaInicialImpressaoQueryDto::ciapCodigo)
            bind(QCiap.ciap.descricao, EscutaInicialImpressaoQueryDto::ciapDescricao)
            bind(QEvolucaoSubjetivo.evolucaoSubjetivo.texto, EscutaInicialImpressaoQueryDto::descricao)
            // Risk and place come as ids only.
            bind(atendProf.classificacaoRisco().id, EscutaInicialImpressaoQueryDto::classificacaoRiscoId)
            bind(QAtendimento.atendimento.localAtendimento().id, EscutaInicialImpressaoQueryDto::localAtendimentoId)
            bind(QUnidadeSaude.unidadeSaude.nome, EscutaInicialImpressaoQueryDto::unidadeSaudeNome)
            bind(QUnidadeSaude.unidadeSaude.cnes, EscutaInicialImpressaoQueryDto::cnes)
            // The council number is stored on the attendance itself. Its sigla and issuing state
            // come through left joins and may be null.
            bind(atendProf.numeroConselhoClasse, EscutaInicialImpressaoQueryDto::conselhoClasseNumero)
            bind(QConselhoClasse.conselhoClasse.sigla, EscutaInicialImpressaoQueryDto::conselhoClasseSigla)
            bind(QUF.uF.sigla, EscutaInicialImpressaoQueryDto::conselhoClasseUfSigla)
            bind(QAtendimento.atendimento.agendadoId, EscutaInicialImpressaoQueryDto::agendadoId)
        }

        // Inner joins make the row depend on the attendance, prontuário, citizen, lotação,
        // professional, CBO, unit and at least one subjective CIAP. With no CIAP there is no row,
        // and EntityNotFoundException is thrown. The text, council and state are left-joined, so
        // when they are absent the fields are just null. Ordering by the CIAP row's id and taking
        // the first row means that, with CIAP rows of ids 7 and 3, the print shows the one of id
        // 3.
        return dao.queryFactory()
            .select(select)
            .from(atendProf)
            .join(atendProf.atendimento(), QAtendimento.atendimento)
            .join(QAtendimento.atendimento.prontuario(), QProntuario.prontuario)
            .join(QProntuario.prontuario.cidadao(), QCidadao.cidadao)
            .join(atendProf.lotacao(), QLotacao.lotacao)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(QEvolucaoSubjetivoCiap.evolucaoSubjetivoCiap).on(QEvolucaoSubjetivoCiap.evolucaoSubjetivoCiap.atendimentoProfissional().id.eq(atendProf.id))
            .join(QEvolucaoSubjetivoCiap.evolucaoSubjetivoCiap.ciap(), QCiap.ciap)
            .leftJoin(QEvolucaoSubjetivo.evolucaoSubjetivo).on(QEvolucaoSubjetivo.evolucaoSubjetivo.atendimentoProfissional().id.eq(atendProf.id))
            .leftJoin(atendProf.conselhoClasse(), QConselhoClasse.conselhoClasse)
            .leftJoin(atendProf.ufEmissoraConselhoClasse(), QUF.uF)
            .where(atendProf.id.eq(atendProfId))
            .orderBy(QEvolucaoSubjetivoCiap.evolucaoSubjetivoCiap.id.asc())
            .fetchFirst()
            ?: throw EntityNotFoundException()
    }
}
