/*
 * Builds a VacinacaoRndsDto in two queries. execute reads the header row for the attendance's uuid
 * through inner joins from the vaccination to its record, the record's group and citizen, the
 * professional's lotação with its professional and unit, and the certificate of the unit's
 * locality. registros then loads the applied doses by vaccination id. The vaccination id doubles
 * as codigoVacinacao, which the converter uses as the bundle identifier value.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.rnds.model.LocalAplicacaoRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.model.RegistroVacinacaoRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.VacinacaoRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ViaAdmRndsEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracaoCertificado
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologicoFabricante
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologicoLote
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import br.ufsc.bridge.pec.model.vacinacao.q4.QEstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QLocalAplicacaoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QViaAdministracaoVacina
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

/**
 * The vaccination of a professional attendance (by its uuid) as the RNDS receives it: the citizen, the unit, the
 * professional, the requester id of the certificate of the unit's municipality, and the doses applied in it (the
 * scheduled ones are not sent).
 */
@Repository
class VacinacaoRndsQuery(private val dao: DAO) {

    /**
     * The header query and the dose query run in one read-only transaction.
     */
    @Transactional(readOnly = true)
    fun execute(coUnicoAtendProf: String): VacinacaoRndsDto {
        val vacinacao = QVacinacao.vacinacao
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        // A named alias is needed because Prontuario is joined twice, once as the vaccination's
        // record and once as that record's group. The citizen is reached through the group.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val certificado = QConfiguracaoCertificado.configuracaoCertificado
        val cidadao = QCidadao.cidadao

        // Every join is inner, so the attendance must have a vaccination, a citizen, a
        // professional, a unit and a certificate whose locality is the unit's. Without them no row
        // comes back and the !! throws a NullPointerException. With several matching rows, only
        // the first one returned is used.
        val tuple = dao.queryFactory()
            .select(
                vacinacao.id, vacinacao.condicaoMaternal, vacinacao.stComunicanteHanseniase, certificado.idSolicitante,
                cidadao.cpf, cidadao.cns, cidadao.sexo, QUnidadeSaude.unidadeSaude.cnes, QProfissional.profissional.cns,
            ).from(vacinacao)
            .join(vacinacao.atendProf(), atendProf)
            .join(vacinacao.prontuario(), QProntuario.prontuario)
            .join(QProntuario.prontuario.prontuarioGrupo(), prontuarioGrupo)
            .join(prontuarioGrupo.cidadao(), cidadao)
            .join(atendProf.lotacao(), QLotacao.lotacao)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(certificado).on(QUnidadeSaude.unidadeSaude.localidadeId.eq(certificado.localidade().id))
            .where(atendProf.uuid.eq(coUnicoAtendProf))
            .fetchFirst()!!

        // This is the primary key of the selected vaccination, used both as the bundle code and as
        // the filter for its doses.
        val idVacinacao = tuple.get(vacinacao.id)!!
        return VacinacaoRndsDto(
            identificadorSolicitante = tuple.get(certificado.idSolicitante),
            cpfCidadao = tuple.get(cidadao.cpf),
            cnsCidadao = tuple.get(cidadao.cns),
            sexoCidadao = tuple.get(cidadao.sexo),
            condicaoMaternal = tuple.get(vacinacao.condicaoMaternal),
            isComunicanteHanseniase = tuple.get(vacinacao.stComunicanteHanseniase),
            codigoVacinacao = idVacinacao,
            cnesEstabelecimento = tuple.get(QUnidadeSaude.unidadeSaude.cnes),
            cnsProfissionalSaude = tuple.get(QProfissional.profissional.cns),
            registroVacinacao = registros(idVacinacao),
        )
    }

    /**
     * Returns the applied doses of one vaccination in id order. That order fixes each dose's
     * transient number in the converter.
     */
    private fun registros(idVacinacao: Long): List<RegistroVacinacaoRndsDto> {
        val registro = QRegistroVacinacao.registroVacinacao
        val lote = QImunobiologicoLote.imunobiologicoLote
        val fabricante = QImunobiologicoFabricante.imunobiologicoFabricante
        val estrategia = QEstrategiaVacinacao.estrategiaVacinacao
        val local = QLocalAplicacaoVacinacao.localAplicacaoVacinacao
        val via = QViaAdministracaoVacina.viaAdministracaoVacina
        // All joins past the dose are left joins, so a dose missing its strategy, lot,
        // manufacturer, site or route still comes back, with nulls in those columns. The type
        // filter keeps only APLICACAO records.
        return dao.queryFactory()
            .select(
                registro.id, registro.idImunobiologico, registro.idDoseImunobiologico, estrategia.codigo,
                lote.lote, fabricante.codigoRnds, local.id, via.id,
                registro.dataAplicacao, registro.stRegistroAnterior,
            ).from(registro)
            .leftJoin(registro.estrategiaVacinacao(), estrategia)
            .leftJoin(registro.lote(), lote)
            .leftJoin(lote.fabricante(), fabricante)
            .leftJoin(registro.localAplicacao(), local)
            .leftJoin(registro.viaAdministracao(), via)
            .where(registro.idVacinacao.eq(idVacinacao), registro.idTipoRegistroVacinacao.eq(TipoRegistroVacinacaoDbEnum.APLICACAO.id))
            .orderBy(registro.id.asc())
            .fetch()
            .map {
                // Site and route are turned from their local ids into RNDS enums, and the
                // converter drops the element when the enum is null or SEM_REGISTRO. A
                // manufacturer is reached only through the lot, so a dose without a lot has no
                // manufacturer code.
                RegistroVacinacaoRndsDto(
                    codigoRegistro = it.get(registro.id),
                    codigoImunobiologico = it.get(registro.idImunobiologico),
                    codigoDose = it.get(registro.idDoseImunobiologico),
                    codigoEstrategia = it.get(estrategia.codigo),
                    lote = it.get(lote.lote),
                    codigoFabricante = it.get(fabricante.codigoRnds),
                    localAplicacao = LocalAplicacaoRndsEnum.getByCodigoAplicacaoLocal(it.get(local.id)),
                    viaAdministracao = ViaAdmRndsEnum.getByCodigoViaAdmLocal(it.get(via.id)),
                    dataAplicacao = it.get(registro.dataAplicacao),
                    isRegistroAnterior = it.get(registro.stRegistroAnterior),
                )
            }
    }
}
