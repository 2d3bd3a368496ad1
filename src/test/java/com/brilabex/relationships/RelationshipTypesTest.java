/*
 * Pins the behaviour of the relationship, entity, node and alert enums. Codes map back to
 * constants and unknown codes to Unknown; singular types name their plural container and plurals
 * name themselves; getNodeType sorts each type into a node kind, with the is* checks reported
 * alongside; each alert type falls into one category.
 */
package com.brilabex.relationships;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.relationships.RelationshipTypes.BrilabexEntityTypes;
import com.brilabex.relationships.RelationshipTypes.BrilabexNodeTypes;
import com.brilabex.relationships.RelationshipTypes.BrilabexRelationshipTypes;
import com.brilabex.system.subsystems.alerts.data.AlertTypes.AlertCategories;
import com.brilabex.system.subsystems.alerts.data.AlertTypes.AlertType;

import org.junit.jupiter.api.Test;

class RelationshipTypesTest
{
	@Test
	void codesRoundTripAndUnknownCodesGiveUnknown()
	{
		// Thing has code 13, and fromCode maps 13 back to Thing.
		assertEquals(13, BrilabexRelationshipTypes.Thing.code());
		assertEquals(BrilabexRelationshipTypes.Thing, BrilabexRelationshipTypes.fromCode((short) 13));
		// A code with no constant, such as 999, gives Unknown.
		assertEquals(BrilabexRelationshipTypes.Unknown, BrilabexRelationshipTypes.fromCode((short) 999));
		// Entity type codes are bytes; the code of Things maps back to Things, and -1 gives
		// Unknown.
		assertEquals(BrilabexEntityTypes.Things, BrilabexEntityTypes.fromCode(BrilabexEntityTypes.Things.code()));
		assertEquals(BrilabexEntityTypes.Unknown, BrilabexEntityTypes.fromCode((byte) -1));
	}

	@Test
	void containerTypesArePlurals()
	{
		// A singular type maps to its plural, and a plural maps to itself: Thing and Things both
		// give Things.
		assertEquals(BrilabexRelationshipTypes.Things, BrilabexRelationshipTypes.Thing.getContainerType());
		assertEquals(BrilabexRelationshipTypes.Things, BrilabexRelationshipTypes.Things.getContainerType());
		assertEquals(BrilabexRelationshipTypes.StreamEntries, BrilabexRelationshipTypes.StreamEntry.getContainerType());
		// Things is a top-level entity collection; Unknown is not.
		assertTrue(BrilabexRelationshipTypes.Things.isTopLevelEntityCollection());
		assertFalse(BrilabexRelationshipTypes.Unknown.isTopLevelEntityCollection());
	}

	@Test
	void nodeTypesFollowTheRulesInOrder()
	{
		// A singular entity type is Entity and its plural EntityCollection.
		assertEquals(BrilabexNodeTypes.Entity, BrilabexRelationshipTypes.Thing.getNodeType());
		assertEquals(BrilabexNodeTypes.EntityCollection, BrilabexRelationshipTypes.Things.getNodeType());
		// Stream differs: it is a DataContainer, while Streams is still an EntityCollection.
		assertEquals(BrilabexNodeTypes.DataContainer, BrilabexRelationshipTypes.Stream.getNodeType());
		assertEquals(BrilabexNodeTypes.EntityCollection, BrilabexRelationshipTypes.Streams.getNodeType());
		// StreamEntry and StreamEntries are both Data, so the plural of a data type does not
		// become a collection.
		assertEquals(BrilabexNodeTypes.Data, BrilabexRelationshipTypes.StreamEntry.getNodeType());
		assertEquals(BrilabexNodeTypes.Data, BrilabexRelationshipTypes.StreamEntries.getNodeType());
		// Blog is a CollaborationContainer, and Comment is Collaboration.
		assertEquals(BrilabexNodeTypes.CollaborationContainer, BrilabexRelationshipTypes.Blog.getNodeType());
		assertEquals(BrilabexNodeTypes.Collaboration, BrilabexRelationshipTypes.Comment.getNodeType());
		// PropertyDefinition is a SubEntity; Unknown falls through to Other.
		assertEquals(BrilabexNodeTypes.SubEntity, BrilabexRelationshipTypes.PropertyDefinition.getNodeType());
		assertEquals(BrilabexNodeTypes.Other, BrilabexRelationshipTypes.Unknown.getNodeType());

		// Blog counts as container, entity and collaboration at once, but not as data.
		assertTrue(BrilabexRelationshipTypes.Blog.isContainer() && BrilabexRelationshipTypes.Blog.isEntity()
				&& BrilabexRelationshipTypes.Blog.isCollaboration() && !BrilabexRelationshipTypes.Blog.isData());
		// Stream counts as data even though its node type is DataContainer, and Thing is not a
		// container.
		assertTrue(BrilabexRelationshipTypes.Stream.isData() && !BrilabexRelationshipTypes.Thing.isContainer());
	}

	@Test
	void alertCategories()
	{
		// ChangeBelow is a Compare alert and NotEqualTo a Match alert.
		assertEquals(AlertCategories.Compare, AlertType.ChangeBelow.getAlertCategory());
		assertEquals(AlertCategories.Match, AlertType.NotEqualTo.getAlertCategory());
		// OutOfRange is Range and DeviationAbove is Deviation.
		assertEquals(AlertCategories.Range, AlertType.OutOfRange.getAlertCategory());
		assertEquals(AlertCategories.Deviation, AlertType.DeviationAbove.getAlertCategory());
		// Trend, Anomaly and Unknown each map to the category of the same name.
		assertEquals(AlertCategories.Trend, AlertType.Trend.getAlertCategory());
		assertEquals(AlertCategories.Anomaly, AlertType.Anomaly.getAlertCategory());
		assertEquals(AlertCategories.Unknown, AlertType.Unknown.getAlertCategory());
	}
}
