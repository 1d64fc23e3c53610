/*
 * Loads the printable data of an external specialized referral and the CID-10 suggested for a CIAP
 * entry, each as a single DTO. Both methods fill a Select that pairs QueryDSL paths with DTO
 * properties, run it through the DAO's query factory, and return one row, or null when nothing
 * matches.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command;

import br.gov.bradebex.esus.model.res.q4.QClassificacaoRiscoEncaminhamento;
import br.gov.bradebex.esus.model.res.q4.QEncaminhamento;
import br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento.CidByCiapDto;
import br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento.EncaminhamentoExternoImpressaoDto;
import br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento.MCidByCiapDto;
import br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento.MEncaminhamentoExternoImpressaoDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.ciap.q4.QCiap;
import br.ufsc.bridge.pec.model.cid10.q4.QCid10;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.jpa.impl.JPAQuery;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EncaminhamentoExternoEspecializadoImpressaoQuery {
  @Autowired
  private DAO dao;

  /**
   * Reads the referral with the given id along with its specialty description, risk classification
   * text, complement, reason, notes and hypothesis CID-10 code and name.
   */
  public EncaminhamentoExternoImpressaoDto getEncaminhamentoImpressao(Long Id) {

    Select<EncaminhamentoExternoImpressaoDto> select = new Select<>(
        EncaminhamentoExternoImpressaoDto.class);

    select.as(QEncaminhamento.encaminhamento.especialidadeSisreg().descricao,
      MEncaminhamentoExternoImpressaoDto.meta.encaminhamentoEspecialidade);

    select.as(QClassificacaoRiscoEncaminhamento.classificacaoRiscoEncaminhamento.dsClassificacaoRiscoEncaminhamento,
      MEncaminhamentoExternoImpressaoDto.meta.cidadaoClassificacaoRiscoEncaminhamento);

    select.as(QEncaminhamento.encaminhamento.complemento,
      MEncaminhamentoExternoImpressaoDto.meta.encaminhamentoComplemento);

    select.as(QEncaminhamento.encaminhamento.motivoEncaminhamento,
      MEncaminhamentoExternoImpressaoDto.meta.encaminhamentoMotivo);

    select.as(QEncaminhamento.encaminhamento.observacoes,
      MEncaminhamentoExternoImpressaoDto.meta.encaminhamentoObservacao);

    select.as(QCid10.cid10.codigoCid10,
      MEncaminhamentoExternoImpressaoDto.meta.hipoteseDiagnosticoCodigoCid10);

    select.as(QCid10.cid10.nomeCid10,
      MEncaminhamentoExternoImpressaoDto.meta.hipoteseDiagnosticoDescricaoCid10);

    // Risk classification and CID-10 are left joins, so a referral lacking either still yields a
    // row with those fields null; making them inner joins would turn such referrals into a null
    // result.
    JPAQuery<EncaminhamentoExternoImpressaoDto> query = dao.queryFactory().select(select)
        .from(QEncaminhamento.encaminhamento)
        .leftJoin(QClassificacaoRiscoEncaminhamento.classificacaoRiscoEncaminhamento)
        .on(QClassificacaoRiscoEncaminhamento.classificacaoRiscoEncaminhamento.id
            .eq(QEncaminhamento.encaminhamento
                .classificacaoRiscoEncaminhamento().id))
        .leftJoin(QCid10.cid10)
        .on(QCid10.cid10.id
            .eq(QEncaminhamento.encaminhamento.hipoteseDiagnosticoCid10().id))
        .where(QEncaminhamento.encaminhamento.id.eq(Id));

    // fetchOne returns null when no referral has this id and throws if the query yields more than
    // one row.
    return query.fetchOne();
  }

  public CidByCiapDto getCidByCiap(Long idCiap) {
    Select<CidByCiapDto> select = new Select<>(CidByCiapDto.class);

    select.as(QCid10.cid10.codigoCid10,
        MCidByCiapDto.meta.hipoteseDiagnosticoCodigoCid10);

    select.as(QCid10.cid10.nomeCid10,
        MCidByCiapDto.meta.hipoteseDiagnosticoDescricaoCid10);

    // Starts from CID-10 and inner-joins the CIAP whose cid10Encaminhamento points to it, then
    // filters by CIAP id; a missing CIAP, or one without that reference, gives no row and the
    // method returns null.
    JPAQuery<CidByCiapDto> query = dao.queryFactory()
        .select(select)
        .from(QCid10.cid10)
        .innerJoin(QCiap.ciap)
        .on(QCiap.ciap.cid10Encaminhamento().id.eq(QCid10.cid10.id))
        .where(QCiap.ciap.id.eq(idCiap));

    return query.fetchOne();
  }
}
