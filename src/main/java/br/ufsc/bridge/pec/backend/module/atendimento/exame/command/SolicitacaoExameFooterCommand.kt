/*
 * Builds one SolicitacaoExameFooterDto for a single professional attendance, identified by its id.
 * The DTO holds the attendance start time, the professional's name and CBO, the council number,
 * sigla and issuing UF, and the health unit's municipality and UF. A single Querydsl query starts
 * at the attendance and joins through its lotação to the professional, unit and CBO. It left-joins
 * the optional address and council data, and bind maps each selected path onto a DTO property.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameFooterDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QConselhoClasse
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import org.springframework.stereotype.Repository

@Repository
class SolicitacaoExameFooterCommand(private val dao: DAO) {
    // UF is joined twice, so each join needs its own alias
    private val qUfConselhoClasse = QUF("UfConselhoClasse")
    private val qUfUbs = QUF("ufUbs")

    fun execute(
        atendProfId: Long
    ): SolicitacaoExameFooterDto? {
        // Each bind pairs a query path with the DTO property it fills, so this projection and
        // SolicitacaoExameFooterDto have to change together.
        val select = select(SolicitacaoExameFooterDto::class) {

            bind(
                QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio,
                SolicitacaoExameFooterDto::dataAtendimento
            )
            bind(
                QCbo.cbo.nome,
                SolicitacaoExameFooterDto::cbo
            )
            bind(
                QProfissional.profissional.nome(),
                SolicitacaoExameFooterDto::nomeProfissional
            )
            bind(
                QAtendimentoProfissional.atendimentoProfissional.numeroConselhoClasse,
                SolicitacaoExameFooterDto::conselhoClasseNumero
            )
            bind(
                QConselhoClasse.conselhoClasse.sigla,
                SolicitacaoExameFooterDto::conselhoClasseSigla
            )
            // This is read through the UfConselhoClasse alias, so it is the UF that issued the
            // council registration, not the unit's UF bound below.
            bind(
                qUfConselhoClasse.sigla,
                SolicitacaoExameFooterDto::conselhoClasseUfSigla
            )
            bind(
                QLocalidade.localidade.nome,
                SolicitacaoExameFooterDto::municipioUbs
            )
            bind(
                qUfUbs.sigla,
                SolicitacaoExameFooterDto::siglaUfUbs
            )
        }


        // If the attendance has no lotação, professional, unit or CBO, the inner joins drop the
        // row and the result is null; a missing address or council only leaves those fields null.
        val query = dao.queryFactory()
            .select(select)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.lotacao(), QLotacao.lotacao)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .leftJoin(QUnidadeSaude.unidadeSaude.endereco().municipio(), QLocalidade.localidade)
            .leftJoin(QUnidadeSaude.unidadeSaude.endereco().uf(), qUfUbs)
            .leftJoin(QAtendimentoProfissional.atendimentoProfissional.conselhoClasse(), QConselhoClasse.conselhoClasse)
            .leftJoin(
                QAtendimentoProfissional.atendimentoProfissional.ufEmissoraConselhoClasse(),
                qUfConselhoClasse
            )
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .where(QAtendimentoProfissional.atendimentoProfissional.id.eq(atendProfId))


        // fetchOne returns null when no row matches atendProfId.
        return query.fetchOne()
    }

}
