/*
 * Pages through requested exams (ExameRequisitado) matching an ExameSolicitadoQueryFilter with one
 * QueryDSL query. execute starts from each exam joined to its prontuario and that prontuario's
 * group; each filter field that is set then appends its own joins and one condition, and QueryDSL
 * ANDs successive where calls. Nothing reaches the database until SpringQueryWrapper fetches the
 * page described by filter.pageParams.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado.exameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QRequisicaoExame.requisicaoExame
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.exame.model.ExameSolicitadoQueryFilter
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento.procedimento
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao.regulacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class ExamesSolicitadosByFilterQuery(private val dao: DAO) {
    /**
     * Second alias for the prontuario table: the default prontuario path is already bound to the
     * exam's own record, so the group record needs its own name to be joined in the same query.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")

    /**
     * The base condition keeps only exams whose prontuario is its own group: prontuario 10 with
     * group 10 passes, prontuario 11 in group 10 is dropped. Each block below changes query in
     * place, because QueryDSL's join and where return the same query object, so their return
     * values can be ignored.
     */
    fun execute(filter: ExameSolicitadoQueryFilter): Page<ExameRequisitado> {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameRequisitado)
            .join(prontuario)
                .on(exameRequisitado.prontuario().id.eq(prontuario.id))
            .join(prontuarioGrupo)
                .on(prontuario.prontuarioGrupo().id.eq(prontuarioGrupo.id))

            // Apenas solicitações registradas no próprio prontuário do grupo
            .where(prontuario.id.eq(prontuario.prontuarioGrupo().id))

        // Follows exam → requesting atendimentoProfissional → lotacao → profissional and matches
        // the professional's CPF against the list passed to the block as it.
        filter.cpfProfissional.isNotEmpty {
            query.join(atendimentoProfissional)
                    .on(atendimentoProfissional.id.eq(exameRequisitado.atendimentoProfissionalSolicitacao().id))
                .join(lotacao)
                    .on(lotacao.id.eq(atendimentoProfissional.lotacao().id))
                .join(profissional)
                    .on(profissional.id.eq(lotacao.profissional().id))
                .where(profissional.cpf.`in`(it))
        }

        // The citizen is reached through the group prontuario, not the exam's own one, and matched
        // by CPF.
        filter.cpfCidadao.isNotEmpty {
            query.join(cidadao)
                    .on(prontuarioGrupo.cidadao().id.eq(cidadao.id))
                .where(cidadao.cpf.`in`(it))
        }

        // Same citizen path, matched by CNS.
        filter.cnsCidadao.isNotEmpty {
            query.join(cidadao)
                    .on(prontuarioGrupo.cidadao().id.eq(cidadao.id))
                .where(cidadao.cns.`in`(it))
        }

        // Same path as the CPF filter up to lotacao, then on to the unit where it is placed,
        // matched by CNES.
        filter.cnes.isNotEmpty {
            query.join(atendimentoProfissional)
                    .on(atendimentoProfissional.id.eq(exameRequisitado.atendimentoProfissionalSolicitacao().id))
                .join(lotacao)
                    .on(lotacao.id.eq(atendimentoProfissional.lotacao().id))
                .join(unidadeSaude)
                    .on(unidadeSaude.id.eq(lotacao.unidadeSaude().id))
                .where(unidadeSaude.cnes.`in`(it))
        }

        filter.uuidRegulacao.isNotEmpty {
            query.join(regulacao)
                    .on(regulacao.exame().id.eq(exameRequisitado.id))
                .where(regulacao.uuid.`in`(it))
        }

        // Compares the municipio of the unit's address with filter.municipioIds.
        filter.municipioIds.isNotEmpty {
            query.join(atendimentoProfissional)
                    .on(atendimentoProfissional.id.eq(exameRequisitado.atendimentoProfissionalSolicitacao().id))
                .join(lotacao)
                    .on(lotacao.id.eq(atendimentoProfissional.lotacao().id))
                .join(unidadeSaude)
                    .on(unidadeSaude.id.eq(lotacao.unidadeSaude().id))
                .where(unidadeSaude.endereco().municipio().id.`in`(filter.municipioIds))
        }

        // Only inicioPeriodo decides whether this block runs; the requisition date must fall
        // within the two converted dates, both ends included as in SQL BETWEEN.
        filter.inicioPeriodo.notNull {
            query.join(requisicaoExame)
                    .on(requisicaoExame.id.eq(exameRequisitado.requisicaoExame().id))
                .where(requisicaoExame.data.between(DateUtils.asDate(filter.inicioPeriodo), DateUtils.asDate(filter.fimPeriodo)))
        }

        // Drops procedures flagged procedimentoDab that have no procedimentoSigtapRef. A null flag
        // makes both isFalse and isTrue unknown in SQL, so those rows are dropped too.
        filter.excluirAbSemSigtap.isTrue {
            query.join(procedimento)
                    .on(exameRequisitado.procedimento().id.eq(procedimento.id))
                .where(procedimento.procedimentoDab.isFalse().or(
                        procedimento.procedimentoDab.isTrue().and(
                                procedimento.procedimentoSigtapRef().isNotNull()
                        )
                ))
        }

        // The query is executed only here, limited to the page in filter.pageParams.
        val page = SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)

        // @formatter:on
        return page
    }
}
