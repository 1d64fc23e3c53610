/*
 * JPA entity for one feature inside a GeoJsonCollection, storing geometry, properties, bounding
 * box and metadata as raw text that nothing here parses or validates, plus the feature's own
 * geoJsonId.
 */
package br.ufsc.bridge.pec.model.geojson;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GeoJsonFeature {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private GeoJsonCollection geoJsonCollection;

	@Column(columnDefinition = "text")
	private String geometry;

	@Column(columnDefinition = "text")
	private String properties;

	@Column(columnDefinition = "text")
	private String bbox;

	private String geoJsonId;

	@Column(columnDefinition = "text")
	private String metadados;

	/**
	 * Boxed position of the feature, so a feature may have none; nothing in this class keeps
	 * values unique within a collection.
	 */
	private Integer ordem;
}
