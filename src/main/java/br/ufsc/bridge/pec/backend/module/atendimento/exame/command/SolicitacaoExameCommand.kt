/*
 * Loads one exam request by its id and builds the data used to print it. The exam type goes into a
 * main DTO, and the footer DTO gets the attendance start, CID10, professional, CBO, class council
 * with its issuing state, the health unit's municipality and state, plus justification and
 * observations. Both projections come from a single query over the request and its attendance,
 * lotação, professional, unit and CBO. The footer is then attached to the main DTO, which is
 * returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.gov.bradebex.esus.model.res.exame.q4.QRequisicaoExame.requisicaoExame
import br.gov.bradebex.esus.model.res.exame.q4.QTipoExame.tipoExame
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameFooterDto
import br.ufsc.bridge.pec.backend.report.util.JasperUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import br.ufsc.bridge.pec.model.cid10.q4.QCid10.cid10
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.profissional.q4.QConselhoClasse.conselhoClasse
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude

import org.springframework.stereotype.Repository

@Repository
class SolicitacaoExameCommand(private val dao: DAO) {

    /**
     * UF is joined twice, once for the council's issuing state and once for the unit's address, so
     * each join needs its own named alias; the locality alias likewise keeps the unit's
     * municipality join distinct.
     */
    private val qUfConselhoClasse = QUF("UfConselhoClasse")
    private val qLocalidadeUbs = QLocalidade("localidadeUbs")
    private val qUfUbs = QUF("ufUbs")

    fun execute(solicitacaoId: Long, atendProfId: Long): SolicitacaoExameDto {

        val select = select(SolicitacaoExameDto::class) {

            // Each bind pairs a query expression with the DTO property it fills; here only the
            // exam type's enum column is projected into the main DTO.
            bind(
                tipoExame.tipoExameDbEnum,
                SolicitacaoExameDto::tipoExame
            )

        }

        val selectFooter = select(SolicitacaoExameFooterDto::class) {

            bind(
                atendimentoProfissional.dataHorarioInicio,
                SolicitacaoExameFooterDto::dataAtendimento
            )

            bind(
                cid10.nomeCid10,
                SolicitacaoExameFooterDto::cid10Nome
            )

            bind(
                cid10.codigoCid10,
                SolicitacaoExameFooterDto::cid10Codigo
            )

            bind(profissional.nome(), SolicitacaoExameFooterDto::nomeProfissional)

            bind(cbo.nome, SolicitacaoExameFooterDto::cbo)

            bind(profissional.numeroConselhoClasse, SolicitacaoExameFooterDto::conselhoClasseNumero)
            bind(conselhoClasse.sigla, SolicitacaoExameFooterDto::conselhoClasseSigla)

            bind(
                qUfConselhoClasse.sigla,
                SolicitacaoExameFooterDto::conselhoClasseUfSigla
            )

            bind(
                qLocalidadeUbs.nome,
                SolicitacaoExameFooterDto::municipioUbs
            )

            bind(qUfUbs.sigla, SolicitacaoExameFooterDto::siglaUfUbs)

            // The free-text justification and observations are paired with
            // JasperUtils::removeHtmlMarkups, the only footer fields given a transform.
            bind(
                requisicaoExame.justificativa,
                SolicitacaoExameFooterDto::justificativa
            ) to JasperUtils::removeHtmlMarkups

            bind(
                requisicaoExame.observacoes,
                SolicitacaoExameFooterDto::observacoes
            ) to JasperUtils::removeHtmlMarkups

        }

        // Inner joins make attendance, lotação, exam type, professional, unit and CBO mandatory,
        // so a request lacking any of them yields no row. The left joins (CID10, unit municipality
        // and state, council, council state) keep the row and leave those footer fields null.
        val query = dao.queryFactory()
            .select(select, selectFooter)
            .from(requisicaoExame)
            .join(
                requisicaoExame.atendimentoProfissional(),
                atendimentoProfissional
            )
            .join(
                atendimentoProfissional.lotacao(),
                lotacao
            )
            .join(
                requisicaoExame.tipoExame(),
                tipoExame
            )
            .leftJoin(
                requisicaoExame.cid10(),
                cid10
            )
            .join(
                lotacao.profissional(),
                profissional
            )
            .join(
                lotacao.unidadeSaude(),
                unidadeSaude
            )
            .leftJoin(
                unidadeSaude.endereco().municipio(),
                qLocalidadeUbs
            )
            .leftJoin(
                unidadeSaude.endereco().uf(),
                qUfUbs
            )
            .leftJoin(
                atendimentoProfissional.conselhoClasse(),
                conselhoClasse
            )
            .leftJoin(
                atendimentoProfissional.ufEmissoraConselhoClasse(),
                qUfConselhoClasse
            )
            .join(
                lotacao.cbo(),
                cbo
            ).where(
                requisicaoExame.id.eq(solicitacaoId)
            )

        // fetchOne returns null when no request matches the id, and the !! then throws
        // NullPointerException. The id filter plus to-one joins should produce at most one row.
        return query.fetchOne()!!.let { tuple ->

            processItem(
                tuple.get(select)!!,
                tuple.get(selectFooter)!!
            )

        }

    }

    /**
     * Mutates the given item by setting its footer and returns that same instance, not a copy.
     */
    private fun processItem(
        item: SolicitacaoExameDto,
        footer: SolicitacaoExameFooterDto
    ): SolicitacaoExameDto {

        item.footerDto = footer

        return item

    }

}
