/*
 * MapStruct mapper, registered as a Spring bean, from RequisicaoExame to
 * SolicitacaoExameIntegracaoResponseDto. The generated toTarget copies observacoes into observacao
 * and leaves cid10 and tipo to afterMapping. afterMapping loads the CID-10 entry through
 * Cid10Service and converts it with its own mapper. It also derives the exam type from the
 * request's tipoExame id through TipoExameDbEnum.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.converter;

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame;
import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.cid10.service.Cid10Service;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.SolicitacaoExameIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.Cid10IntegracaoResponseDtoMapper;
import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.springframework.beans.factory.annotation.Autowired;

@Mapper(componentModel = "spring")
public abstract class IntegracaoRegulacaoSolicitacaoExameConverter
        implements DataMapper<RequisicaoExame, SolicitacaoExameIntegracaoResponseDto> {

    /**
     * Both collaborators are set by the autowired setters below and are used only inside
     * afterMapping.
     */
    private Cid10Service cid10Service;
    private Cid10IntegracaoResponseDtoMapper cid10Mapper;

    @Autowired
    public void setCid10Service(Cid10Service cid10Service) {
        this.cid10Service = cid10Service;
    }

    @Autowired
    public void setCid10Mapper(Cid10IntegracaoResponseDtoMapper cid10Mapper) {
        this.cid10Mapper = cid10Mapper;
    }


    /**
     * The source names its notes observacoes while the dto uses observacao, so an explicit source
     * mapping is needed; cid10 and tipo are left to afterMapping.
     */
    @Override
    @Mappings({
            @Mapping(target = "cid10", ignore = true),
            @Mapping(target = "tipo", ignore = true),
            @Mapping(target = "observacao", source = "observacoes")
    })
    public abstract SolicitacaoExameIntegracaoResponseDto toTarget(RequisicaoExame solicitacaoExame);

    @AfterMapping
    public void afterMapping(@MappingTarget SolicitacaoExameIntegracaoResponseDto dto, RequisicaoExame solicitacaoExame) {
        // cid10 is optional: when the request has none, the dto's cid10 stays unset. Otherwise the
        // id goes through Long.valueOf for the service lookup.
        if (solicitacaoExame.getCid10() != null) {
            dto.setCid10(cid10Mapper.toTarget(cid10Service.getCid10ById(Long.valueOf(solicitacaoExame.getCid10().getId()))));
        }
        // Unlike cid10, tipoExame is not null-checked, so every request reaching this mapper must
        // carry an exam type.
        dto.setTipo(TipoExameDbEnum.getTipoExame(solicitacaoExame.getTipoExame().getId()));
    }
}
