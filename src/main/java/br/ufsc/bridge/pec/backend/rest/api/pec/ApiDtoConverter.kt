package br.ufsc.bridge.pec.backend.rest.api.pec

/**
 * Interface com os métodos básicos de conversão de entidades em DTOs.
 */
interface ApiDtoConverter<ENTITY, DTO> {

  /**
   * Converts a single entity; the list overload handles batches.
   */
  fun toDto(entity: ENTITY): DTO

  fun toDto(entities: List<ENTITY>): List<DTO>

  /** Carrega os dados para conversão; retorna um mapa com o ID da entidade e o DTO como valor. **/
  fun convert(keys: Set<Long>): Map<Long, DTO>

}
