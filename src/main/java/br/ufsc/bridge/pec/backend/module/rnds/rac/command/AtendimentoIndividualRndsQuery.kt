/*
 * Loads, for one professional attendance identified by its uuid, a single row of identifiers that
 * the RNDS individual-attendance record needs, then hands that row to
 * AtendimentoIndividualRndsUtils to build the DTO. The query starts at the professional attendance
 * and follows its lotacao to the professional, health unit, unit type, team and CBO. It follows
 * the attendance to the grouped medical record and the citizen. The certificate configuration is
 * attached by matching the unit's municipality, so the row also carries the requester id for that
 * locality.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QTipoAtendimento
import br.gov.bradebex.esus.model.res.q4.QTipoAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.rnds.model.AtendimentoIndividualRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.rac.utils.AtendimentoIndividualRndsUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracaoCertificado
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import com.querydsl.core.types.dsl.CaseBuilder

import org.springframework.stereotype.Repository

@Repository
class AtendimentoIndividualRndsQuery(private val dao: DAO) {
    private val utils = AtendimentoIndividualRndsUtils()

    /**
     * Inner joins drop the row when any required link is absent, while tipoAtendimento, equipe and
     * tipoEquipe are left joins, so their columns come back null instead. At most one row is
     * expected: two certificate configurations for the same municipality would make fetchOne
     * throw.
     */
    fun execute(coUnicoAtendProf: String): AtendimentoIndividualRndsDto {
        // A second alias is needed because QProntuario.prontuario already stands for the
        // attendance's own record, and the citizen is read from the group record it points to.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // Uses the CPF when present and falls back to the CNS only when the CPF column is null, so
        // a citizen with both yields the CPF.
        val identificacaoCidadao =
            CaseBuilder()
                .`when`(QCidadao.cidadao.cpf.isNull)
                .then(QCidadao.cidadao.cns)
                .otherwise(QCidadao.cidadao.cpf)

        val query =
            dao
                .queryFactory()
                .select(
                    QAtendimento.atendimento.id,
                    QAtendimentoProfissional.atendimentoProfissional.id,
                    QConfiguracaoCertificado.configuracaoCertificado.idSolicitante,
                    QAtendimentoProfissional.atendimentoProfissional.uuid,
                    QTipoAtendimento.tipoAtendimento1.id,
                    QTipoAtendimentoProfissional.tipoAtendimentoProfissional.id,
                    identificacaoCidadao,
                    QUnidadeSaude.unidadeSaude.cnes,
                    QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs,
                    QProfissional.profissional.cns,
                    QCbo.cbo.cbo2002,
                    QEquipe.equipe.ine,
                    QTipoEquipe.tipoEquipe.codigoMs,
                    QProntuario.prontuario.id,
                    QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio,
                    QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim,
                ).from(QAtendimentoProfissional.atendimentoProfissional)
                .join(QAtendimentoProfissional.atendimentoProfissional.lotacao(), QLotacao.lotacao)
                .join(QAtendimentoProfissional.atendimentoProfissional.atendimento(), QAtendimento.atendimento)
                .leftJoin(
                    QAtendimentoProfissional.atendimentoProfissional.tipoAtendimento(),
                    QTipoAtendimento.tipoAtendimento1,
                )
                .join(
                    QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissional(),
                    QTipoAtendimentoProfissional.tipoAtendimentoProfissional,
                ).join(QAtendimento.atendimento.prontuario(), QProntuario.prontuario)
                .join(QProntuario.prontuario.prontuarioGrupo(), prontuarioGrupo)
                .join(prontuarioGrupo.cidadao(), QCidadao.cidadao)
                .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
                .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
                .join(QUnidadeSaude.unidadeSaude.tipo(), QTipoUnidadeSaude.tipoUnidadeSaude)
                .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
                .leftJoin(QEquipe.equipe.tipoEquipe(), QTipoEquipe.tipoEquipe)
                .join(QLotacao.lotacao.cbo(), QCbo.cbo)
                .join(QConfiguracaoCertificado.configuracaoCertificado)
                .on(
                    QUnidadeSaude.unidadeSaude.endereco().municipio().id.eq(
                        QConfiguracaoCertificado.configuracaoCertificado.localidade().id,
                    ),
                ).where(QAtendimentoProfissional.atendimentoProfissional.uuid.eq(coUnicoAtendProf))
                .fetchOne()

        // fetchOne returns null when no row matches, so an unknown uuid or a broken join chain
        // surfaces here as a NullPointerException.
        val nonNullQuery = query!!

        // The same CaseBuilder expression is passed along because a Querydsl Tuple is read back by
        // the exact expression that was selected.
        return utils.parseToAtendimentoIndividualRndsDto(nonNullQuery, identificacaoCidadao)
    }
}
