/*
 * Loads the header data a medication prescription sent to the RNDS needs, for the one professional
 * attendance picked by its unique code. It does this in one QueryDSL query and copies the single
 * tuple into a PrescricaoMedicamentoRndsDto. The attendance is joined to its allocation
 * (professional, unit, CBO), to the citizen through the group record of its record, and to the
 * certificate configuration of the unit's locality. Council number, acronym and issuing state come
 * through left joins and may be null. Callers must pass the code of an attendance that has all the
 * inner-joined rows.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.PrescricaoMedicamentoRndsDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracaoCertificado
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QConselhoClasse
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import com.querydsl.core.types.dsl.CaseBuilder

import org.springframework.stereotype.Repository

/**
 * The header of a professional attendance's prescription sent to the RNDS: the citizen, the unit, the professional,
 * and the requester id of the certificate of the unit's municipality.
 */
@Repository
class PrescricaoMedicamentoRndsQuery(private val dao: DAO) {

    /**
     * Throws a NullPointerException through !! when no row matches. It also throws when the
     * attendance id, requester id, CNES or professional CNS read back null; the other fields may
     * come back null.
     */
    fun execute(coUnicoAtendProf: String): PrescricaoMedicamentoRndsDto {
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        // A second QProntuario alias, since QProntuario.prontuario already stands for the
        // attendance's own record and the group record is a separate join of the same entity.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        // Named alias for the state that issued the council registration; its sigla is read back
        // from the tuple through this same alias.
        val ufConselho = QUF("ufConselho")
        // CPF when present, otherwise CNS
        val identificacaoCidadao = CaseBuilder()
            .`when`(QCidadao.cidadao.cpf.isNull).then(QCidadao.cidadao.cns)
            .otherwise(QCidadao.cidadao.cpf)

        // The certificate configuration is matched through join-on by the unit's locality id. A
        // locality with several configurations therefore yields several rows, and fetchFirst keeps
        // only one of them.
        val tuple = dao.queryFactory()
            .select(
                atendProf.id,
                QConfiguracaoCertificado.configuracaoCertificado.idSolicitante,
                identificacaoCidadao,
                QUnidadeSaude.unidadeSaude.cnes,
                QProfissional.profissional.cns,
                atendProf.dataHorarioInicio,
                QCbo.cbo.cbo2002,
                atendProf.numeroConselhoClasse,
                QConselhoClasse.conselhoClasse.sigla,
                ufConselho.sigla,
            ).from(atendProf)
            .join(atendProf.lotacao(), QLotacao.lotacao)
            .join(atendProf.atendimento(), QAtendimento.atendimento)
            .join(QAtendimento.atendimento.prontuario(), QProntuario.prontuario)
            .join(QProntuario.prontuario.prontuarioGrupo(), prontuarioGrupo)
            .join(prontuarioGrupo.cidadao(), QCidadao.cidadao)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .leftJoin(atendProf.conselhoClasse(), QConselhoClasse.conselhoClasse)
            .leftJoin(atendProf.ufEmissoraConselhoClasse(), ufConselho)
            .join(QConfiguracaoCertificado.configuracaoCertificado)
            .on(QUnidadeSaude.unidadeSaude.localidadeId.eq(QConfiguracaoCertificado.configuracaoCertificado.localidade().id))
            .where(atendProf.uuid.eq(coUnicoAtendProf))
            .fetchFirst()!!

        return PrescricaoMedicamentoRndsDto(
            idAtendProf = tuple.get(atendProf.id)!!,
            coUnicoAtendProf = coUnicoAtendProf,
            identificadorSolicitante = tuple.get(QConfiguracaoCertificado.configuracaoCertificado.idSolicitante)!!,
            identificacaoCidadao = tuple.get(identificacaoCidadao),
            cnesUnidadeSaude = tuple.get(QUnidadeSaude.unidadeSaude.cnes)!!,
            cnsProfissional = tuple.get(QProfissional.profissional.cns)!!,
            dataAtendimento = DateUtils.asOffsetDateTimeFromDate(tuple.get(atendProf.dataHorarioInicio)),
            cboProfissional = tuple.get(QCbo.cbo.cbo2002),
            numeroConselhoClasseProfissional = tuple.get(atendProf.numeroConselhoClasse),
            siglaConselhoClasseProfissional = tuple.get(QConselhoClasse.conselhoClasse.sigla),
            ufConselhoClasse = tuple.get(ufConselho.sigla),
        )
    }
}
